/*
 * Declares an empty class with no fields or methods.
 */
package com.solbevo.framework.components.cdmp.support.log;

public class LogHelper {

}
