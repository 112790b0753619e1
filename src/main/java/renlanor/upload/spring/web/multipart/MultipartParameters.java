package renlanor.upload.spring.web.multipart;

public interface MultipartParameters {
    /**
     * 获取请求参数
     *
     * @param key 参数名
     * @return 参数名对应的值
     */
    String[] getParameters(String key);
}
