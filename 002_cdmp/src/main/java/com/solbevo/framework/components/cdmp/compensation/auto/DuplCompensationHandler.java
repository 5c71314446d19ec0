/*
 * Compensates duplicate-key failures. For each row, it replaces the value of the field named by
 * errorFileds with a newly generated key, and the key kind comes from processManner. Both settings
 * come from readRep's "errorFields" and "processManner" attributes or from the setters. Rows are
 * changed in place, and the same objects are returned for reinsertion.
 */
package com.solbevo.framework.components.cdmp.compensation.auto;

import com.solbevo.framework.components.cdmp.compensation.meta.CompenstionHandlerMeta;
import com.solbevo.framework.components.cdmp.core.CDMPException;
import com.solbevo.framework.components.cdmp.core.Node;
import com.solbevo.framework.components.cdmp.core.Row;
import com.solbevo.framework.components.cdmp.core.RowMeta;
import com.solbevo.framework.components.cdmp.core.RowMetaAndData;
import com.solbevo.framework.components.cdmp.core.TransCompensatAttributeCollection;
import com.solbevo.framework.components.cdmp.core.Value;
import com.solbevo.framework.components.cdmp.support.GenerateKeyUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 自动数据补偿接口
 * 
 *
 */
public class DuplCompensationHandler extends AutoCompensationHandler {

	/**
	 * UID生成方式
	 */
	public static final String[] MANNER = new String[] { "32UID", "16UID", "BIGNUMBER" };

	/**
	 * 需生成主键的field字段
	 */
	private String errorFileds;

	/**
	 * 主键生成方式
	 */
	private String processManner;

	/**
	 * 自动补偿处理
	 * 
	 * @param ls
	 * @param node
	 */
	public List<RowMetaAndData> autoHandleData(List<RowMetaAndData> ls, Node node) {
		List<RowMetaAndData> compensatedData = new ArrayList<RowMetaAndData>();
		for (RowMetaAndData rd : ls) {
			RowMeta rowMeta = rd.getRowMeta();
			// Finds the column position by first resolving the field's meta by name, then finding
			// that meta's index.
			int index = rowMeta.indexOf(rowMeta.getValueMetaByName(errorFileds));
			Row rowData = rd.getRowData();
			try {
				// The row is logged before its key is replaced. A formatting failure is only
				// printed, and the row is still compensated.
				log.info(this.getRowDataMessage(rowData, rowMeta));
			} catch (CDMPException e) {
				e.printStackTrace();
			}
			Value value = rowData.get(index);
			// Matching ignores case, so "32uid" selects the 32-character generator. A manner
			// matching none of the three keeps the existing value, which is then written back
			// unchanged.
			if (processManner.equalsIgnoreCase("32UID")) {
				value = new Value(GenerateKeyUtil.gen32UID());
			} else if (processManner.equalsIgnoreCase("16UID")) {
				value = new Value(GenerateKeyUtil.gen16UID());
			} else if (processManner.equalsIgnoreCase("BIGNUMBER")) {
				value = new Value(GenerateKeyUtil.genBigNumber());
			}

			// setValue writes into the Row held by rd, so the returned list holds the same objects
			// as ls, now carrying the new key.
			rowData.setValue(value, index);
			compensatedData.add(rd);
		}
		return compensatedData;
	}

	public String getProcessManner() {
		return processManner;
	}

	public void setProcessManner(String processManner) {
		this.processManner = processManner;
	}

	public String getErrorFileds() {
		return errorFileds;
	}

	public void setErrorFileds(String errorFileds) {
		this.errorFileds = errorFileds;
	}

	@Override
	public void readRep(TransCompensatAttributeCollection attrCol) throws CDMPException {
		// The attribute key is spelled "errorFields", unlike the field name.
		errorFileds = attrCol.getAttributeForString("errorFields");
		processManner = attrCol.getAttributeForString("processManner");
	}

	@Override
	public TransCompensatAttributeCollection saveRep() throws CDMPException {
		// Nothing is written back to the repository, and the meta accessors below neither store
		// nor return a meta.
		return null;
	}

	@Override
	public void setCompenstionMeta(CompenstionHandlerMeta compenstionMeta) {
		
	}

	@Override
	public CompenstionHandlerMeta getCompenstionMeta() {
		return null;
	}

}
