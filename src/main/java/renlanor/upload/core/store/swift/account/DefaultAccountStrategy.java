/*
 * Holds one Swift account and serves a single container named by containerKey. The account is
 * either built from a configured AccountConfig or set directly. init builds it through
 * createAccount, which passes the stored config into a new AccountFactory, so setAccountConfig
 * must be called before init. Authorization here means only that an account has been built or set.
 */
package renlanor.upload.core.store.swift.account;

import org.javaswift.joss.client.factory.AccountConfig;
import org.javaswift.joss.client.factory.AccountFactory;
import org.javaswift.joss.model.Account;
import org.javaswift.joss.model.Container;
import org.springframework.context.annotation.Bean;

public class DefaultAccountStrategy implements AccountStrategy   {

    private Account account = null;

    private AccountConfig accountConfig = null;

    private String containerKey = null;

    public void init() {
        createAccount();
    }

    @Override
    public @Bean AccountConfig createAccountConfig() {
        return accountConfig;
    }

    @Override
    public @Bean AccountFactory createAccountFactory(AccountConfig accountConfig) {
        return new AccountFactory(accountConfig);
    }

    @Override
    public @Bean Account createAccount() {
        account = createAccountFactory(createAccountConfig()).createAccount();
        return account;
    }

    @Override
    public boolean isAuthorized() {

        // No credentials are checked: a non-null account counts as authorized, whether it was
        // built by init or passed to setAccount.
        if(account == null) {
            return false;
        }
        return true;
    }

    @Override
    public Container getContainer() {
        // Throws NullPointerException if neither init nor setAccount has run.
        return account.getContainer(containerKey);
    }

    /**
     * @return the account
     */
    @Override
    public Account getAccount() {
        return account;
    }

    /**
     * @param account the account to set
     */
    public void setAccount(Account account) {
        this.account = account;
    }

    /**
     * @param accountConfig the accountConfig to set
     */
    public void setAccountConfig(AccountConfig accountConfig) {
        this.accountConfig = accountConfig;
    }

    /**
     * @param containerKey the containerKey to set
     */
    public void setContainerKey(String containerKey) {
        this.containerKey = containerKey;
    }
}
