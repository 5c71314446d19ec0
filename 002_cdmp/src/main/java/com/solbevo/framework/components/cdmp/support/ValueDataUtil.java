/*
 * Static helpers that add or convert field values described by ValueMeta. sum merges two possibly
 * null values and, when both are present, hands them to plus, which picks its arithmetic from the
 * first meta's type code. formatWithDefaultValue converts a value to a target meta's type and, if
 * that yields nothing, parses a string default instead.
 */
package com.solbevo.framework.components.cdmp.support;

import com.solbevo.framework.components.cdmp.core.CDMPException;
import com.solbevo.framework.components.cdmp.core.ValueMeta;
import com.solbevo.framework.components.cdmp.log.ILogger4CDMP;
import com.solbevo.framework.components.cdmp.log.Logger4CDMP;

public class ValueDataUtil {
    protected static ILogger4CDMP log = Logger4CDMP.getInstance();

    public static Object sum(ValueMeta calcValueMeta, Object calcValueData, ValueMeta mapValueMeta, Object mapValueData) throws CDMPException {
        // A=sum(B)
        if (calcValueData == null && mapValueData == null) {
            return null;
        }
        // When only calcValueData is present it is converted to mapValueMeta's type, so the result
        // has that type, as it does when plus runs.
        if (mapValueData == null && calcValueData != null) {
            return mapValueMeta.convertData(calcValueMeta, calcValueData);
        } else if (mapValueData != null && calcValueData == null) {
            return mapValueData;
        }
        // The map side is passed first, so mapValueMeta's type code picks the addition branch.
        return plus(mapValueMeta, mapValueData, calcValueMeta, calcValueData);
    }

    /**
     * 按 metaA 的类型分别读取 dataA 与 dataB 后相加
     */
    public static Object plus(ValueMeta metaA, Object dataA, ValueMeta metaB, Object dataB) throws CDMPException {
        if (dataA == null || dataB == null) {
            return null;
        }

        // Type code 5 ORs the two booleans, 2 concatenates strings, 7 uses getBigNumber and add, 1
        // adds doubles and 6 adds longs. For example, type 6 with 3 and 4 gives 7L. A long sum
        // past Long.MAX_VALUE wraps around without error, and any other code throws.
        switch (metaA.getType()) {
            case 5:
                return metaA.getBoolean(dataA) || metaB.getBoolean(dataB);
            case 2:
                return metaA.getString(dataA) + metaB.getString(dataB);
            case 7:
                return metaA.getBigNumber(dataA).add(metaB.getBigNumber(dataB));
            case 1:
                return new Double(metaA.getNumber(dataA).doubleValue() + metaB.getNumber(dataB).doubleValue());
            case 6:
                return new Long(metaA.getInteger(dataA).longValue() + metaB.getInteger(dataB).longValue());
            default:
                throw new CDMPException("类型无法进行统计。Type=" + metaA.getType());
        }
    }

    public static Object formatWithDefaultValue(String defaultValue, Object sourceObject, ValueMeta targetMeta, ValueMeta sourceMeta) throws CDMPException {
        // A null source returns null at once, so the default is never applied to a missing value.
        if (sourceObject == null) return null;
        Object targetObject = null;
        try {
            targetObject = targetMeta.convertData(sourceMeta, sourceObject);
        } catch (CDMPException e) {
            log.warn(e.getMessage());
        }
        // The default applies only when conversion failed or returned null and the default is
        // non-empty. It is read as a string value (type 2).
        if (targetObject == null && !StringUtils.isEmpty(defaultValue)) {
            sourceMeta = new ValueMeta();
            sourceMeta.setType(2);
            // The target's conversion mask is copied for every target type except 4 and 3.
            if (targetMeta.getType() != 4 && targetMeta.getType() != 3) {
                sourceMeta.setConversionMask(targetMeta.getConversionMask());
            }
            targetObject = targetMeta.convertData(sourceMeta, defaultValue);
        }
        return targetObject;
    }
}
