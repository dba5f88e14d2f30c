package com.appdynamics.eum.auth.authentication.ldap;

import com.appdynamics.eum.auth.authentication.RolePrincipal;
import com.google.inject.Inject;
import com.yammer.dropwizard.authenticator.AutoclosingLdapContext;
import com.yammer.dropwizard.authenticator.TlsOption;
import io.dropwizard.auth.AuthenticationException;
import io.dropwizard.auth.Authenticator;
import io.dropwizard.auth.basic.BasicCredentials;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import com.google.common.collect.ImmutableSet;

import java.io.IOException;
import java.util.Hashtable;
import java.util.Optional;
import java.util.Set;

import javax.naming.Context;
import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.directory.InitialDirContext;
import javax.naming.directory.SearchControls;
import javax.naming.directory.SearchResult;

/**
 * An Authenticator which uses an LDAP directory as the source of user information.
 *
 * The user's distinguished name is looked up anonymously, then the user's password is used to bind
 * and read the user's group memberships, which become the principal's roles.
 */
public class LdapAuthenticator implements Authenticator<BasicCredentials, RolePrincipal> {

    public static final String REALM = "LDAP_REALM";

    private final LdapModule.Config configuration;

    @Inject
    public LdapAuthenticator(LdapModule.Config configuration) {
        this.configuration = configuration;
    }

    @Override
    public Optional<RolePrincipal> authenticate(BasicCredentials credentials) throws AuthenticationException {
        final String username = credentials.getUsername();
        try {
            final Optional<String> distinguishedName = getDistinguishedName(username);
            if (!distinguishedName.isPresent()) {
                logger.debug("{} not found", username);
                return Optional.empty();
            }

            try (AutoclosingLdapContext context = buildAuthenticatedContext(distinguishedName.get(), credentials.getPassword())) {
                final Set<String> groupMemberships = getGroupMemberships(context, username);
                if( !groupMemberships.isEmpty() )
                    return Optional.of(new RolePrincipal(username, groupMemberships));
            }
        } catch (javax.naming.AuthenticationException ae) {
            logger.info( "{} failed to authenticate. {}", username, ae );
        } catch (NamingException | IOException err) {
            throw new AuthenticationException( String.format("LDAP Authentication failure (username: %s)", username), err);
        }
        return Optional.empty();
    }

    private Set<String> getGroupMemberships(InitialDirContext context, String userName) throws NamingException {

        final String filter = String.format("(&(%s=%s)(objectClass=%s))",
                configuration.getGroupMembershipAttribute(),
                escapeFilterValue(userName),
                configuration.getGroupClassName());

        NamingEnumeration<SearchResult> result = context.search(configuration.getGroupFilter(), filter, new SearchControls());

        final ImmutableSet.Builder<String> groups = ImmutableSet.builder();

        try {
            while (result.hasMore()) {
                final SearchResult next = result.next();
                if (next.getAttributes() != null &&
                        next.getAttributes().get(configuration.getGroupNameAttribute()) != null) {
                    groups.add((String) next.getAttributes()
                            .get(configuration.getGroupNameAttribute())
                            .get(0));
                }
            }
            return groups.build();

        } finally {
            result.close();
        }
    }

    private Optional<String> getDistinguishedName(String userName) throws IOException, NamingException {
        final String filter = String.format("(%s=%s)", configuration.getUserNameAttribute(), escapeFilterValue(userName));
        try (AutoclosingLdapContext context = buildAnonymousContext()) {
            NamingEnumeration<SearchResult> result = context.search(configuration.getUserFilter(), filter, new SearchControls());
            try {
                if (result.hasMore()) {
                    final SearchResult next = result.next();
                    if (next.getAttributes() != null) {
                        return Optional.of(
                                String.format("%s=%s,%s",
                                        configuration.getDistinguishedNameAttribute(),
                                        next.getAttributes().get(configuration.getDistinguishedNameAttribute()).get(0),
                                        configuration.getUserFilter()));
                    }
                }
            } finally {
                result.close();
            }
            return Optional.empty();
        }
    }

    // Escapes characters that have a special meaning in LDAP search filters (RFC 4515)
    private static String escapeFilterValue(String value) {
        if (value == null) {
            return null;
        }
        final StringBuilder escaped = new StringBuilder(value.length());
        for (char c : value.toCharArray()) {
            switch (c) {
                case '\\':
                    escaped.append("\\5c");
                    break;
                case '*':
                    escaped.append("\\2a");
                    break;
                case '(':
                    escaped.append("\\28");
                    break;
                case ')':
                    escaped.append("\\29");
                    break;
                case '\u0000':
                    escaped.append("\\00");
                    break;
                default:
                    escaped.append(c);
            }
        }
        return escaped.toString();
    }

    private AutoclosingLdapContext buildAnonymousContext() throws IOException, NamingException {
        final Hashtable<String, String> env = contextConfiguration();
        env.put(Context.SECURITY_AUTHENTICATION, "none"); // null - use simple, "none" - anonymous
        return new AutoclosingLdapContext(env, TlsOption.NONE);
    }

    private AutoclosingLdapContext buildAuthenticatedContext(String userDN, String password) throws IOException, NamingException {
        if (password == null || password.isEmpty()) {
            throw new javax.naming.AuthenticationException("Empty password");
        }
        final Hashtable<String, String> env = contextConfiguration();
        env.put(Context.SECURITY_PRINCIPAL, userDN);
        env.put(Context.SECURITY_CREDENTIALS, password);
        return new AutoclosingLdapContext(env, TlsOption.NONE);
    }

    private Hashtable<String, String> contextConfiguration() {
        final Hashtable<String, String> env = new Hashtable<>();
        env.put(Context.INITIAL_CONTEXT_FACTORY, "com.sun.jndi.ldap.LdapCtxFactory");
        env.put(Context.PROVIDER_URL, configuration.getUri().toString());
        env.put("com.sun.jndi.ldap.connect.timeout", String.valueOf(configuration.getConnectTimeout().toMilliseconds()));
        env.put("com.sun.jndi.ldap.read.timeout", String.valueOf(configuration.getReadTimeout().toMilliseconds()));
        env.put("com.sun.jndi.ldap.connect.pool", "true");
        return env;
    }

    private static final Logger logger = LoggerFactory.getLogger(LdapAuthenticator.class);

}
