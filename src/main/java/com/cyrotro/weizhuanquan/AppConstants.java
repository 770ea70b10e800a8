/*
 * Declares no constants or other members, and as a final class cannot be extended.
 */
package com.cyrotro.weizhuanquan;

public final class AppConstants {
}
