/*
 * Type with no members; NodeDebugMeta only stores and returns one as its condition.
 */
package com.solbevo.framework.components.cdmp.debug;

public class DebugCondition {

}
