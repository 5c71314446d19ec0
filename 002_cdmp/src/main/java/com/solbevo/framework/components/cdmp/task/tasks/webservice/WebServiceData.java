/*
 * An empty holder object that a WebService task keeps and exposes through getData and setData.
 */
package com.solbevo.framework.components.cdmp.task.tasks.webservice;

public class WebServiceData {
}
