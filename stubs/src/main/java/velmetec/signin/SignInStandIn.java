/*
 * Signs users in against the user entries bound from the signin settings, then answers the
 * ILogAuth questions from Spring Security's current authentication, so the tenant, user class and
 * company come from the same entry that supplied the password and the role checked by the
 * @PreAuthorize expressions.
 */
package velmetec.signin;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.aopalliance.intercept.MethodInvocation;
import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.security.access.expression.SecurityExpressionRoot;
import org.springframework.security.access.expression.method.DefaultMethodSecurityExpressionHandler;
import org.springframework.security.access.expression.method.MethodSecurityExpressionHandler;
import org.springframework.security.access.expression.method.MethodSecurityExpressionOperations;
import org.springframework.security.config.annotation.method.configuration.EnableMethodSecurity;
import org.springframework.security.config.annotation.web.builders.HttpSecurity;
import org.springframework.security.core.Authentication;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.security.core.userdetails.UserDetailsService;
import org.springframework.security.core.userdetails.UsernameNotFoundException;
import org.springframework.security.web.SecurityFilterChain;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

import renlanor.log.web.ILogAuth;

/**
 * STAND-IN for the host's sign-in service, which this project does not hold. Users come from the
 * settings (signin.users.NAME.*) and sign in with HTTP Basic on every request; the signed-in user
 * is what ILogAuth answers (tenant, id, user class, company). For @PreAuthorize it adds
 * isRoleAdmin() (the user is an admin) and isAllowIp() (the caller's address is in
 * signin.allow-ips).
 */
@Configuration
@EnableMethodSecurity
@ConfigurationProperties(prefix = "signin")
public class SignInStandIn implements ILogAuth {

	private Map<String, User> users = new LinkedHashMap<>();

	private List<String> allowIps = new ArrayList<>();

	@Bean
	public SecurityFilterChain signInFilterChain(HttpSecurity http) throws Exception {
		http.csrf().disable().authorizeRequests().anyRequest().authenticated().and().httpBasic();
		return http.build();
	}

	@Bean
	public UserDetailsService signInUsers() {
		return name -> {
			User user = users.get(name);
			if (user == null) {
				throw new UsernameNotFoundException(name);
			}
			return org.springframework.security.core.userdetails.User.withUsername(name)
					.password("{noop}" + user.getPassword()).roles(user.isAdmin() ? "ADMIN" : "USER").build();
		};
	}

	@Bean
	public MethodSecurityExpressionHandler signInExpressionHandler() {
		return new DefaultMethodSecurityExpressionHandler() {
			@Override
			protected MethodSecurityExpressionOperations createSecurityExpressionRoot(Authentication authentication, MethodInvocation invocation) {
				return new SignInExpressionRoot(authentication, allowIps, invocation.getThis());
			}
		};
	}

	private User current() {
		Authentication authentication = SecurityContextHolder.getContext().getAuthentication();
		return authentication == null ? null : users.get(authentication.getName());
	}

	@Override
	public String getTenant() {
		return current().getTenant();
	}

	@Override
	public String getUserId() {
		return SecurityContextHolder.getContext().getAuthentication().getName();
	}

	@Override
	public String getUsercls() {
		return current().getUsercls();
	}

	@Override
	public String getCompany() {
		return current().getCompany();
	}

	public Map<String, User> getUsers() {
		return users;
	}

	public List<String> getAllowIps() {
		return allowIps;
	}

	public void setAllowIps(List<String> allowIps) {
		this.allowIps = allowIps;
	}

	public static class User {
		private String password;
		private String name;
		private String tenant;
		private String usercls;
		private String company;
		private boolean admin;

		public String getPassword() {
			return password;
		}

		public void setPassword(String password) {
			this.password = password;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getTenant() {
			return tenant;
		}

		public void setTenant(String tenant) {
			this.tenant = tenant;
		}

		public String getUsercls() {
			return usercls;
		}

		public void setUsercls(String usercls) {
			this.usercls = usercls;
		}

		public String getCompany() {
			return company;
		}

		public void setCompany(String company) {
			this.company = company;
		}

		public boolean isAdmin() {
			return admin;
		}

		public void setAdmin(boolean admin) {
			this.admin = admin;
		}
	}

	public static class SignInExpressionRoot extends SecurityExpressionRoot implements MethodSecurityExpressionOperations {

		private final List<String> allowIps;
		private Object filterObject;
		private Object returnObject;
		private final Object target;

		public SignInExpressionRoot(Authentication authentication, List<String> allowIps, Object target) {
			super(authentication);
			this.allowIps = allowIps;
			this.target = target;
		}

		public boolean isRoleAdmin() {
			return hasRole("ADMIN");
		}

		public boolean isAllowIp() {
			HttpServletRequest request = ((ServletRequestAttributes) RequestContextHolder.currentRequestAttributes()).getRequest();
			return allowIps.contains(request.getRemoteAddr());
		}

		@Override
		public void setFilterObject(Object filterObject) {
			this.filterObject = filterObject;
		}

		@Override
		public Object getFilterObject() {
			return filterObject;
		}

		@Override
		public void setReturnObject(Object returnObject) {
			this.returnObject = returnObject;
		}

		@Override
		public Object getReturnObject() {
			return returnObject;
		}

		@Override
		public Object getThis() {
			return target;
		}
	}
}
