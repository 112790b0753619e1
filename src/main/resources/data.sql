-- The sign-in stand-in's users and the menus the download log names, in one tenant.
MERGE INTO USR (TEN_ID, USR_ID, USR_NM, STS) KEY (TEN_ID, USR_ID) VALUES ('T001', 'admin', 'Administrator', 'A');
MERGE INTO USR (TEN_ID, USR_ID, USR_NM, STS) KEY (TEN_ID, USR_ID) VALUES ('T001', 'user', 'Plain User', 'A');
MERGE INTO MENU (TEN_ID, MENU_CD, LANG_CCD, MENU_NM, STS) KEY (TEN_ID, MENU_CD, LANG_CCD) VALUES ('T001', 'M001', 'en', 'Documents', 'A');
MERGE INTO MENU (TEN_ID, MENU_CD, LANG_CCD, MENU_NM, STS) KEY (TEN_ID, MENU_CD, LANG_CCD) VALUES ('T001', 'M001', 'en_US', 'Documents', 'A');
MERGE INTO MENU (TEN_ID, MENU_CD, LANG_CCD, MENU_NM, STS) KEY (TEN_ID, MENU_CD, LANG_CCD) VALUES ('T001', 'M001', 'ko_KR', '문서', 'A');
