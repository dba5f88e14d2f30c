/*
 * Holds LDAP connection and directory-lookup settings and hands them to Guice. The Config passed
 * to the constructor is exposed through a @Provides method, and configure registers nothing else.
 * Config fields carry Bean Validation constraints and defaults for everything except the URI.
 */
package com.appdynamics.eum.auth.authentication.ldap;

import com.google.inject.AbstractModule;
import com.google.inject.Provides;

import io.dropwizard.util.Duration;

import java.net.URI;

import javax.validation.Valid;
import javax.validation.constraints.NotNull;

import org.hibernate.validator.constraints.NotEmpty;

public class LdapModule extends AbstractModule {

  /**
   * The same instance is returned by every getConfig call, so all injection points share one
   * Config object.
   */
  private final Config ldapConfiguration;

  public LdapModule(Config ldapConfiguration) {
    this.ldapConfiguration = ldapConfiguration;
  }

  @Override
  protected void configure() {
  }

  /**
   * Config is supplied through this provider method rather than a binding in configure, which
   * stays empty.
   */
  @Provides
  public Config getConfig() {
    return ldapConfiguration;
  }

  public static class Config {
    @NotNull
    @Valid
    private URI uri;
    /**
     * Despite its name, the default is a distinguished-name string, not a search filter;
     * groupFilter follows the same pattern.
     */
    @NotNull
    @NotEmpty
    private String userFilter = "ou=Users,dc=app,dc=dy";
    @NotNull
    @NotEmpty
    private String groupFilter = "ou=Groups,dc=app,dc=dy";
    @NotNull
    @NotEmpty
    private String distinguishedNameAttribute = "cn";
    @NotNull
    @NotEmpty
    private String userNameAttribute = "uid";
    @NotNull
    @NotEmpty
    private String groupNameAttribute = "cn";
    @NotNull
    @NotEmpty
    private String groupMembershipAttribute = "memberUid";
    @NotNull
    @NotEmpty
    private String groupClassName = "posixGroup";
    /**
     * Both timeouts default to 750 milliseconds and are held as Dropwizard Duration values.
     */
    @NotNull
    @Valid
    private Duration connectTimeout = Duration.milliseconds(750);
    @NotNull
    @Valid
    private Duration readTimeout = Duration.milliseconds(750);

    public URI getUri() {
      return uri;
    }
    public String getUserFilter() {
      return userFilter;
    }
    public String getGroupFilter() {
      return groupFilter;
    }
    public String getDistinguishedNameAttribute() {
      return distinguishedNameAttribute;
    }
    public String getUserNameAttribute() {
      return userNameAttribute;
    }
    public String getGroupNameAttribute() {
      return groupNameAttribute;
    }
    public String getGroupMembershipAttribute() {
      return groupMembershipAttribute;
    }
    public String getGroupClassName() {
      return groupClassName;
    }
    public Duration getConnectTimeout() {
      return connectTimeout;
    }
    public Duration getReadTimeout() {
      return readTimeout;
    }

    /**
     * Every field is printed as it is, with none masked.
     */
    @Override
    public String toString() {
      return "Config{" +
             "uri=" + uri +
             ", userFilter='" + userFilter + '\'' +
             ", groupFilter='" + groupFilter + '\'' +
             ", distinguishedNameAttribute='" + distinguishedNameAttribute + '\'' +
             ", userNameAttribute='" + userNameAttribute + '\'' +
             ", groupNameAttribute='" + groupNameAttribute + '\'' +
             ", groupMembershipAttribute='" + groupMembershipAttribute + '\'' +
             ", groupClassName='" + groupClassName + '\'' +
             ", connectTimeout=" + connectTimeout +
             ", readTimeout=" + readTimeout +
             '}';
    }
  }

}
