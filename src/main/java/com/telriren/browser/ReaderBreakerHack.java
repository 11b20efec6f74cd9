/*
 * Declares an empty package-private abstract class with no members.
 */
package com.telriren.browser;

abstract class ReaderBreakerHack {
}
