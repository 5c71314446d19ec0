/*
 * Contract for one axis label: its offset and its text.
 */
package com.solbevo.framework.components.cdmp.transformation.trans.excelinput.twodimension;

/**
 * ClassName: Position <br/>
 */
public interface Position {

	int getPoint();

	String getName();

}
