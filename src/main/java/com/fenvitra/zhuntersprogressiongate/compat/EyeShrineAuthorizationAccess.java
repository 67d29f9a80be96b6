/*
 * Getter and setter for a shrine authorization flag kept on a block entity.
 */
package com.fenvitra.zhuntersprogressiongate.compat;

public interface EyeShrineAuthorizationAccess {
    boolean zhunters$isEyeShrineAuthorized();

    void zhunters$setEyeShrineAuthorized(boolean authorized);
}
