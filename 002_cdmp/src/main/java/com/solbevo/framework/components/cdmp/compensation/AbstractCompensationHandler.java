/*
 * Gives compensation handlers their shared behaviour. handleData passes the failed rows to the
 * subclass's handleNodeData. putRowSet pushes compensated rows back into the node's TransContext
 * so the node receives them again. getRowDataMessage and getRowMetaMessage turn a row's values or
 * its field names into tab-separated text for logging. Subclasses supply repository read and save,
 * and say whether they run automatically.
 */
package com.solbevo.framework.components.cdmp.compensation;

import com.solbevo.framework.components.cdmp.core.CDMPException;
import com.solbevo.framework.components.cdmp.core.Node;
import com.solbevo.framework.components.cdmp.core.NodeContext;
import com.solbevo.framework.components.cdmp.core.Row;
import com.solbevo.framework.components.cdmp.core.RowMeta;
import com.solbevo.framework.components.cdmp.core.RowMetaAndData;
import com.solbevo.framework.components.cdmp.core.TransCompensatAttributeCollection;
import com.solbevo.framework.components.cdmp.core.ValueMeta;
import com.solbevo.framework.components.cdmp.log.ILogger4CDMP;
import com.solbevo.framework.components.cdmp.log.Logger4CDMP;
import com.solbevo.framework.components.cdmp.mapping.TransContext;

import java.util.List;

/**
 * ICompensationHandler接口抽象类,提供了通用的一些方法
 * 
 *
 */
public abstract class AbstractCompensationHandler implements ICompensationHandler {

	/**
	 * One logger instance comes from Logger4CDMP.getInstance and is shared by the helpers here and
	 * by every subclass.
	 */
	protected ILogger4CDMP log = Logger4CDMP.getInstance();
	
	/**
	 * This is the interface entry point, and the mode-specific work belongs in handleNodeData.
	 */
	public void handleData(List<RowMetaAndData> ls, Node node) {
		this.handleNodeData(ls, node);
	}
	
	public abstract void handleNodeData(List<RowMetaAndData> ls, Node node);

	public abstract void readRep(TransCompensatAttributeCollection attrCol) throws CDMPException;

	public abstract TransCompensatAttributeCollection saveRep() throws CDMPException;

	public abstract boolean isAutoManner();

	public void putRowSet(Node node, List<RowMetaAndData> ls) throws CDMPException {

		// Rows are restored only when the node's context is a TransContext. Any other context
		// leaves the rows untouched and writes one log line.
		NodeContext nodeContext = node.getProcessContext().getNodeContext(node);
		if (nodeContext instanceof TransContext) {
			TransContext transContext = (TransContext) nodeContext;
			for (RowMetaAndData row : ls) {
				// For a join node, each previous node gets one put per row. For example, a join
				// with three previous nodes and two rows gives two real puts to the first node and
				// four empty RowMetaAndData puts to the other two.
				if (node.isJoinNode()) {
					// This needs at least one previous node, because get(0) throws on an empty
					// list.
					transContext.putRow(row, node.getPreviousNodes().get(0));
					// The counter skips the first previous node, which has just received the real
					// row.
					int i = 0;
					for (Node preNode : node.getPreviousNodes()) {
						if (i > 0) {
							transContext.putRow(new RowMetaAndData(), preNode);
						}
						i++;
					}
				} else {
					transContext.putRow(row, node.getPreviousNodes().get(0));
				}
				log.info("恢复一行记录至节点:{}上下文,数据内容:{}", node, getRowDataMessage(row.getRowData(), row.getRowMeta()));
			}
		} else {
			log.info("nodeContext:{}不能做数据补偿操作", nodeContext);
		}

	}

	/**
	 * Walks the value metas in order, pairing each with the row value at the same index. Each
	 * listed type code picks a different ValueMeta getter. Type 8 appends nothing but still gets
	 * its tab, so later columns keep their positions. An unlisted code throws RuntimeException.
	 * Three fields give text such as "a\t1\ttrue\t", with a trailing tab.
	 */
	public String getRowDataMessage(Row row, RowMeta rowMeta) throws CDMPException {

		StringBuffer sb = new StringBuffer(1024);
		int i = 0;
		for (ValueMeta valueMeta : rowMeta.getValueMetaList()) {
			switch (valueMeta.getType()) {
			case 2:
				sb.append(valueMeta.getString(row.getActualValueObject(i)));
				break;
			case 1:
				sb.append(valueMeta.getNumber(row.getActualValueObject(i)));
				break;
			case 6:
				sb.append(valueMeta.getInteger(row.getActualValueObject(i)));
				break;
			case 7:
				sb.append(valueMeta.getBigNumber(row.getActualValueObject(i)));
				break;
			case 3:
			case 4:
				sb.append(valueMeta.getDate(row.getActualValueObject(i)));
				break;
			case 5:
				sb.append(valueMeta.getBoolean(row.getActualValueObject(i)));
				break;
			case 9:
				sb.append(valueMeta.getBinary(row.getActualValueObject(i)));
				break;
			case 8:
				break;
			default:
				throw new RuntimeException("未知数据类型:" + valueMeta.getType());
			}
			sb.append("\t");
			i++;
		}
		return sb.toString();
	}

	/**
	 * Lists field names in the same order and with the same trailing-tab layout as
	 * getRowDataMessage, so the two strings line up column by column.
	 */
	public String getRowMetaMessage(RowMeta rowMeta) {
		StringBuffer sb = new StringBuffer(512);
		for (ValueMeta valueMeta : rowMeta.getValueMetaList()) {
			sb.append(valueMeta.getName());
			sb.append("\t");
		}
		return sb.toString();
	}
}
