/*
 * Sorts resource files into kinds, and each constant returns the file-name suffixes that belong to
 * its kind.
 */
package com.solbevo.framework.components.cdmp.resource.module;

import com.solbevo.framework.core.annotation.SerializableClass;

/** 
 * 资源文件类型 category
 */
@SerializableClass
public enum ResourceCategory {
	/**
	 * ALL returns an empty array, so it contributes no suffix.
	 */
	ALL {
		@Override
        public String[] getSuffixs() {
            return new String[] {};
        }
	},
	XML {
        @Override
        public String[] getSuffixs() {
            return new String[] { ".xml", ".xsd" };
        }
    },

    TXT {
        @Override
        public String[] getSuffixs() {
            return new String[] { ".txt" };
        }
    },

    EXCEL {
        @Override
        public String[] getSuffixs() {
            return new String[] { ".xls", ".xlsx" };
        }
    },

    WORD {
        @Override
        public String[] getSuffixs() {
            return new String[] { ".doc", ".docx" };
        }
    },

    PPT {
        @Override
        public String[] getSuffixs() {
            return new String[] { ".ppt", ".pptx" };
        }
    },

    /**
     * The PDF and HTML entries carry no leading dot, while every other entry starts with one.
     */
    PDF {
        @Override
        public String[] getSuffixs() {
            return new String[] { "pdf" };
        }
    },

    HTML {
        @Override
        public String[] getSuffixs() {
            return new String[] { "html" };
        }
    };
    
	/**
	 * Each call builds a new array, so a caller may change the result without affecting later
	 * calls.
	 */
	public abstract String[] getSuffixs();
    
}
