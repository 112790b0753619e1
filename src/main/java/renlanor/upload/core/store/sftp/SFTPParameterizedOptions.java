/*
 * Holds SFTP connection settings set through its setters and hands them to the SFTP code through
 * the SFTPOptions interface. The root location defaults to "/". The relative location is rebuilt
 * from a list of Path objects each time it is asked for.
 */
package renlanor.upload.core.store.sftp;

import com.google.common.collect.Lists;

import java.util.List;

import renlanor.upload.core.store.Path;

public class SFTPParameterizedOptions implements SFTPOptions {

    private String hostName;
    private int hostPort;
    private String userName;
    private String password;
    private String privateKey;
    private String rootLocation = "/";
    /**
     * An empty list makes the relative location the empty string, so uploads go straight into the
     * root location.
     */
    private List<Path> parametrizedPaths = Lists.newArrayList();

    @Override
    public String getRootLocation() {
        return this.rootLocation;
    }

    public void setRootLocation(String rootLocation) {
        this.rootLocation = rootLocation;
    }

    /**
     * Relative location built from the parametrized paths, each followed by "/"
     */
    @Override
    public String getRelativeLocation() {
        // Each path value is read when this is called, so the result reflects what each Path
        // returns at that moment. For example, two paths giving "a" and "b" yield "a/b/".
        StringBuilder sb = new StringBuilder();

        for (Path path : parametrizedPaths) {
            sb.append(path.path());
            sb.append("/");
        }

        return sb.toString();
    }

    /**
     * Paths making up the directory structure
     *
     * @param parametrizedPaths
     */
    public void setParametrizedPaths(List<Path> parametrizedPaths) {
        // The list is stored as given; null makes getRelativeLocation throw on its loop.
        this.parametrizedPaths = parametrizedPaths;
    }

    @Override
    public String getHostName() {
        return hostName;
    }

    public void setHostName(String hostName) {
        this.hostName = hostName;
    }

    @Override
    public int getHostPort() {
        // The port is 0 until one of the setters runs.
        return hostPort;
    }

    public void setHostPort(int hostPort) {
        this.hostPort = hostPort;
    }

    public void setHostPort(String hostPort) {
        // A non-numeric port string throws NumberFormatException here.
        this.hostPort = Integer.parseInt(hostPort);
    }

    @Override
    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    @Override
    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    @Override
    public String getPrivateKey() {
        // When this is non-null, SFTPUtil ignores the password.
        return this.privateKey;
    }

    public void setPrivateKey(String privateKey) {
        this.privateKey = privateKey;
    }
}
