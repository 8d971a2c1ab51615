/*
 * Contract for any source of a username and a password.
 */
package com.pelmetor.udacet.model;

public interface Credentials {
    public String getUsername();
    public String getPassword();
}
