/*
 * Distinguishes a SaaS installation from a remote one.
 */
package com.appdynamics.synthetic;

@SuppressWarnings("unused")
public enum SynthInstallationType
{
    SAAS,
    REMOTE,
    ;
}
