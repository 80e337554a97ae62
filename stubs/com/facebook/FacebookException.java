package com.facebook;

/**
 * Stand-in for Facebook's FacebookException; the stand-ins never raise one.
 */
public class FacebookException extends RuntimeException {
}
