package com.fendetix.utils;

/**
 * A social sign-in result, passed to SocialLoginCallback; no values are read from it yet.
 */
public class UserSocial {
}
