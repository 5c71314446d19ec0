/*
 * Subclass of TranData with no members, used as the FTP task's data holder.
 */
package com.solbevo.framework.components.cdmp.task.tasks.ftp;

import com.solbevo.framework.components.cdmp.transformation.TranData;

public class FtpData extends TranData {
}
