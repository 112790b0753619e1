/*
 * Contract for obtaining a Swift account from its config and factory, exposing the container that
 * files go to and whether an account is available.
 */
package renlanor.upload.core.store.swift.account;

import org.javaswift.joss.client.factory.AccountConfig;
import org.javaswift.joss.client.factory.AccountFactory;
import org.javaswift.joss.model.Account;
import org.javaswift.joss.model.Container;

public interface AccountStrategy {

    Account getAccount();

    AccountConfig createAccountConfig();

    AccountFactory createAccountFactory(AccountConfig accountConfig);

    Container getContainer();

    Account createAccount();

    boolean isAuthorized();

}
