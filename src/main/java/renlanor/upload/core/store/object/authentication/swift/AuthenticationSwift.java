/*
 * Connects to an OpenStack Swift account through the JOSS client library using a username,
 * password, auth URL and authentication method set before startup. Spring's afterPropertiesSet
 * calls authenticate, which builds an AccountConfig from those fields (or uses one supplied
 * through setAccountConfig), wraps it in an AccountFactory and keeps the resulting Account.
 * Containers are then looked up by name on that account.
 */
package renlanor.upload.core.store.object.authentication.swift;

import org.javaswift.joss.client.factory.AccountConfig;
import org.javaswift.joss.client.factory.AccountFactory;
import org.javaswift.joss.model.Account;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.context.annotation.Bean;

import renlanor.upload.core.store.object.authentication.Authentication;

public class AuthenticationSwift implements Authentication, InitializingBean {

    private static final Logger log = LoggerFactory.getLogger(AuthenticationSwift.class);

    private Account account = null;
    private AccountConfig accountConfig = null;

    /**
     * Defaults are empty strings rather than null, so an unconfigured bean still builds a config
     * and fails only when JOSS authenticates.
     */
    private String username = "";
    private String password = "";
    private String authUrl = "";
    private String authenticationMethod = "";


    /**
     * Each call builds a new factory from the config handed in, or else from the current fields,
     * and replaces the account. authenticate goes through this method.
     */
    @Bean
    public Account createAccount(){
        account = createAccountFactory(accountConfig != null ? accountConfig : createAccountConfig()).createAccount();
        return account;
    }

    @Bean
    public AccountConfig createAccountConfig(){
        // Storing the new config in the field means later calls to createAccount reuse it, so
        // setters called after the first authentication no longer change the account.
        accountConfig = new AccountConfig();
        accountConfig.setUsername(username);
        accountConfig.setPassword(password);
        accountConfig.setAuthUrl(authUrl);
        accountConfig.setAuthenticationMethod(authenticationMethod);
        return accountConfig;
    }

    @Bean
    public AccountFactory createAccountFactory(AccountConfig config){
        return new AccountFactory(config);
    }


    @Override
    public void afterPropertiesSet() throws Exception {
        this.authenticate();
    }

    @Override
    public void authenticate() {
        createAccount();
    }

    @Override
    public boolean isAuthorized() {
        // True as soon as any account is held, whether created here or set through setAccount.
        return account != null;
    }

    @Override
    public Account getAuthorize() {
        return this.account;
    }

    @Override
    public Object getContainer(String containerKey) {
        // Requires a prior authenticate or setAccount; with no account this throws
        // NullPointerException.
        return account.getContainer(containerKey);
    }

    /**
     * The config that authenticate uses in place of one built from the fields.
     */
    public void setAccountConfig(AccountConfig accountConfig) {
        this.accountConfig = accountConfig;
    }

    public void setAccount(Account account) {
        this.account = account;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setAuthUrl(String authUrl) {
        this.authUrl = authUrl;
    }

    public void setAuthenticationMethod(String authenticationMethod) {
        this.authenticationMethod = authenticationMethod;
    }
}
