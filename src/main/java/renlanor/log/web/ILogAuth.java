package renlanor.log.web;

/**
 * The signed-in user, as the logs record it.
 */
public interface ILogAuth {

	String getTenant();

	String getUserId();

	String getUsercls();

	String getCompany();
}
