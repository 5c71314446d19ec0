/*
 * Holds the settings of an Excel input step: the Excel file template, the field definitions, the
 * sheet-reading flags, the storage type, and the two axes used for two-dimension reading. readRep
 * fills it from a TranAttributeCollection, and saveRep writes the four flags and the fields back.
 * getOutputRowMeta works out the columns passed downstream, and validation reports a missing file,
 * untyped fields or incomplete axes. File bytes travel through the template: initDictionary calls
 * retrieveFile to load them before a run, and doAfter calls storeFileIntoDisk to write them out
 * and drop them from memory. init resolves the database only when storage is "db".
 */
package com.solbevo.framework.components.cdmp.transformation.trans.excelinput;

import com.solbevo.framework.components.cdmp.core.CDMPException;
import com.solbevo.framework.components.cdmp.core.RowMeta;
import com.solbevo.framework.components.cdmp.core.TranAttributeCollection;
import com.solbevo.framework.components.cdmp.core.ValidationResult;
import com.solbevo.framework.components.cdmp.core.ValueMeta;
import com.solbevo.framework.components.cdmp.repository.bean.NodeParameter;
import com.solbevo.framework.components.cdmp.resource.database.DatabaseMeta;
import com.solbevo.framework.components.cdmp.resource.module.ResourceMeta;
import com.solbevo.framework.components.cdmp.resource.module.exception.ResourceException;
import com.solbevo.framework.components.cdmp.resource.module.util.ResourceUtil;
import com.solbevo.framework.components.cdmp.support.Constants;
import com.solbevo.framework.components.cdmp.support.DataBaseMetaHelper;
import com.solbevo.framework.components.cdmp.support.TranAttributeCollectionUtil;
import com.solbevo.framework.components.cdmp.transformation.TranMeta;
import com.solbevo.framework.components.cdmp.transformation.TransType;
import com.solbevo.framework.components.cdmp.transformation.trans.excelinput.twodimension.TwoDimension;
import com.solbevo.framework.core.annotation.SerializableClass;
import com.solbevo.framework.core.instance.IAfterInstanced;
import com.solbevo.framework.core.instance.IDictionaryManager;
import com.solbevo.framework.core.utils.FileHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

@SerializableClass
public class ExcelInputMeta extends TranMeta  implements IAfterInstanced,IDictionaryManager{
     /**
      * Values for excelType. getOutputRowMeta and validation both branch on them, and validation
      * treats any value other than EXCEL_TYPE_NORMAL as the two-dimension case.
      */
     public  static int EXCEL_TYPE_NORMAL = 0;//普通数据  读取列
     public  static int EXCEL_TYPE_TOWDIMENSION = 1;// 自定义规则   读取第一行和第一列的数据
	private static final long serialVersionUID = 1L;
	/**
	 * 文件xml属性信息
	 * */
	private ResourceMeta resourceMeta;
	/**  0 普通类型,1 二维Excel类型
	 * */
	private int excelType;
	/**
	 * x轴   excelType=1时
	 * */
	private ExcelInputAxis axisX;
	/**
	 * y轴   excelType=1时
	 * */
	private  ExcelInputAxis axisY;
	/**
	 * Excel文件*/
	private ExcelFile   excelTemplate;
	/**
	 * The default constructor sets this to null through setDefaultValues, so code reading it must
	 * allow for null as well as an empty list.
	 */
	private List<ExcelInputField> excelInputField=new ArrayList<ExcelInputField>();
	private boolean processEachRow;
	
	private boolean processAllSheet;
	private boolean stopOnEmpty;
	private boolean startWithHeader;
	
	/**存储类型*/
	private String storeType="file";
	private String[] attachmentIds;
	/**
	 * Transient, so it is not serialized with the meta; readRep and init set it again from
	 * dbmetaid.
	 */
	private transient DatabaseMeta dbMetaInfo;
	private String dbmetaid;
	
	
	  public void setDbMetaInfo(DatabaseMeta dbMetaInfo){
		this.dbMetaInfo=dbMetaInfo;
	 }
	 public DatabaseMeta getDbMetaInfo(){
	     return this.dbMetaInfo;
	 }
	
	
	
	public String getDbmetaid() {
		return dbmetaid;
	}
	public ResourceMeta getResourceMeta() {
		return resourceMeta;
	}
	public void setResourceMeta(ResourceMeta resourceMeta) {
		this.resourceMeta = resourceMeta;
	}
	public void setDbmetaid(String dbmetaid) {
		this.dbmetaid = dbmetaid;
	}
	public String getStoreType() {
		return storeType;
	}
	public void setStoreType(String storeType) {
		this.storeType = storeType;
	}
	public String[] getAttachmentIds() {
		return attachmentIds;
	}
	public void setAttachmentIds(String[] attachmentIds) {
		this.attachmentIds = attachmentIds;
	}
	/**
	 * Starts from setDefaultValues, which leaves excelInputField null, storeType "file" and
	 * attachmentIds null.
	 */
	public ExcelInputMeta(){
	    setDefaultValues();
	}
	/**
	 * Keeps only the given field list; storeType keeps its initial "file" and attachmentIds stays
	 * null.
	 */
	public ExcelInputMeta(List<ExcelFile> excelList,List<ExcelInputField> excel){
		this.excelInputField=excel;
	}
	public ExcelInputMeta(List<ExcelFile> excelList,List<ExcelInputField> excel,String storeType,
			String[] attachmentIds){
		this.excelInputField=excel;
		this.storeType=storeType;
		this.attachmentIds=attachmentIds;
	}
	public void setDefaultValues(){
		excelInputField=null;
		this.storeType="file";
		this.attachmentIds=null;
		
	}
	public boolean isProcessEachRow() {
		return processEachRow;
	}
	
	public List<ExcelInputField> getExcelInputField() {
		return excelInputField;
	}
	public void setExcelInputField(List<ExcelInputField> excelInputField) {
		this.excelInputField = excelInputField;
	}
	public void setProcessEachRow(boolean processEachRow) {
		this.processEachRow = processEachRow;
	}
	public boolean isProcessAllSheet() {
		return processAllSheet;
	}
	
	public void setProcessAllSheet(boolean processAllSheet) {
		this.processAllSheet = processAllSheet;
	}
	public boolean isStopOnEmpty() {
		return stopOnEmpty;
	}
	
	public int getExcelType() {
		return excelType;
	}
	public void setExcelType(int excelType) {
		this.excelType = excelType;
	}
	
	public ExcelInputAxis getAxisX() {
		return axisX;
	}
	public void setAxisX(ExcelInputAxis axisX) {
		this.axisX = axisX;
	}
	public ExcelInputAxis getAxisY() {
		return axisY;
	}
	public void setAxisY(ExcelInputAxis axisY) {
		this.axisY = axisY;
	}
	
	
	
	
	
	
	
	
	public void setStopOnEmpty(boolean stopOnEmpty) {
		this.stopOnEmpty = stopOnEmpty;
	}
	public void readRep(TranAttributeCollection attrCol) {
		
			
			// The count is taken under the key "excelList", while each entry is fetched by index
			// under the key "ExcelFile".
			int elementLen=attrCol.length("excelList");
			// Each ExcelFile entry is read in turn; the last one becomes excelTemplate.
			for(int i=0;i<elementLen;i++){
			ExcelFile excelFile=(ExcelFile) attrCol.getAttributeForObject("ExcelFile", i);
			this.excelTemplate=excelFile;
			}
			
				this.processEachRow = attrCol.getAttributeForBoolean("processEachRow");
				this.processAllSheet = attrCol.getAttributeForBoolean("processAllSheet");
				this.stopOnEmpty = attrCol.getAttributeForBoolean("stopOnEmpty");
				this.startWithHeader = attrCol.getAttributeForBoolean("startWithHeader");
			

			List<ExcelInputField> ls=new ArrayList<ExcelInputField>();
			// The number of fields is the number of "name" entries; each ExcelInputField reads its
			// own attributes at the same index i.
			int length=attrCol.length("name");
			for (int i = 0; i < length; i++) {
				ExcelInputField eif=new ExcelInputField();
				eif.readRep(attrCol, i);
				ls.add(eif);
			}
			// With no fields found, the earlier list is kept. Otherwise a fixed-size list from
			// Arrays.asList replaces it, so add or remove on it throws
			// UnsupportedOperationException.
			if(ls.size()>0){
				this.excelInputField=Arrays.asList(ls.toArray(new ExcelInputField[ls.size()]));
			}
			this.storeType = attrCol.getAttributeForString("storeType");
			// Both the resolved DatabaseMeta and the raw id are kept; init may later replace
			// dbMetaInfo for "db" storage.
			this.dbMetaInfo = attrCol.getAttributeForDatabaseMeta("dbmetaid");
			this.dbmetaid = attrCol.getAttributeForString("dbmetaid");
			this.attachmentIds = TranAttributeCollectionUtil.getStringArray(attrCol, "attachmentIds");
	}

	
	/**
	 * Writes only the four flags and each field at its list index. The file template, storeType,
	 * dbmetaid and attachmentIds are not included in this collection.
	 */
	public TranAttributeCollection saveRep() {
		TranAttributeCollection tac = new TranAttributeCollection();
		tac.addAttribute("processEachRow",this.processEachRow);
		tac.addAttribute("processAllSheet",this.processAllSheet);
		tac.addAttribute("stopOnEmpty",this.stopOnEmpty);
		tac.addAttribute("startWithHeader",this.startWithHeader);
		
			if (this.excelInputField != null) {
				for (int i = 0; i < this.excelInputField.size(); i++) {
					this.excelInputField.get(i).saveRep(tac, i);
				}
			}
		return tac;
	}

	
	public boolean isStartWithHeader() {
		return startWithHeader;
	}
	public void setStartWithHeader(boolean startWithHeader) {
		this.startWithHeader = startWithHeader;
	}
	/**
	 * In two-dimension mode, returns TwoDimension's fixed layout, with an optional file-name
	 * column. Otherwise it adds one column per field marked output, named by its rename, then the
	 * file-name column if requested. Example: fields A (output) and B (not output) with
	 * transFilename on give two columns: A's rename, then TRANSFORM_FILE_NAME.
	 */
	public RowMeta getOutputRowMeta(RowMeta inputRowMeta) throws CDMPException{
	    if(excelType==ExcelInputMeta.EXCEL_TYPE_TOWDIMENSION){
	        TwoDimension twoDimension = new TwoDimension();
	        // resourceMeta must be non-null here, and again at the filename check below.
	        twoDimension.setOutputFilename(resourceMeta.isTransFilename());
	        return twoDimension.getRowMeta();
	     }
		RowMeta outputRowMeta=new RowMeta();
		
		
		// With no fields the result is empty, with no file-name column even when transFilename is
		// set.
		if(this.getExcelInputField()==null||this.getExcelInputField().size()==0){
			return outputRowMeta;
		}
			ValueMeta valueMeta;
			for (Iterator iterator = getExcelInputField().iterator(); iterator.hasNext();) {
				ExcelInputField excelInputField =(ExcelInputField) iterator.next();
				if(!excelInputField.isOutput()){
					continue;
				}else{
					valueMeta=new ValueMeta();
					valueMeta.setName(excelInputField.getReName());
					valueMeta.setType(excelInputField.getType());
					valueMeta.setFormatMeta(excelInputField.getFormatMeta());
					outputRowMeta.addValueMeta(valueMeta);
				}
			}
			
			//增加一列转换前的文件名称
			if(resourceMeta.isTransFilename()){
			    valueMeta=new ValueMeta();
                valueMeta.setName(Constants.TRANSFORM_FILE_NAME);
                valueMeta.setType(2);
                outputRowMeta.addValueMeta(valueMeta);
			}
			
		return outputRowMeta;
		
	}
     /**
      * Does nothing, so node parameters do not change this step.
      */
     public void updateParameter(List<NodeParameter> parameters,Map<String,NodeParameter> parameterMap) {}
	/**
	 * Checks the resource first, then stops at once if there is no template. Normal mode flags
	 * each field whose type is 0, by name; excelInputField must be non-null here. Two-dimension
	 * mode requires both axes and non-negative indices.
	 */
	public void validation(List<ValidationResult> remarks,
			RowMeta inputRowMeta) throws CDMPException {
		ResourceUtil.validation(remarks, resourceMeta, this);
		
		if (excelTemplate == null) {
			remarks.add(new ValidationResult(this, "ExcelInputMeta.Item.NotFoundFile", new Object[]{"文件列表为空"}));
			return;
		}
		if(excelType==ExcelInputMeta.EXCEL_TYPE_NORMAL){
		    Iterator<ExcelInputField> ite=excelInputField.iterator();
	        while(ite.hasNext()){
	            ExcelInputField excelInputField=ite.next();
	            if(excelInputField.getType()==0){
	            	remarks.add(new ValidationResult(this, "ExcelInputMeta.Item.FieldFormat", new Object[]{excelInputField.getName()}));
	            }
	            	
	        }
		}else{
		    if(axisX==null){
		       remarks.add(new ValidationResult(this, "横轴未填写数据！", new Object[]{}));
		    }
		    if(axisY==null){
                remarks.add(new ValidationResult(this, "纵轴未填写数据！", new Object[]{}));
                // Only a missing Y axis ends the check; a missing X axis does not, which is why
                // the X test below guards against null itself.
                return;
             }
		    if(axisX!=null&&(axisX.getStartRowIndex()<0||axisX.getStartColumnIndex()<0||axisX.getEndRowIndex()<0)){
		        remarks.add(new ValidationResult(this, "横轴数据填写不完整！", new Object[]{}));
		    }
		    // The axes check different end indices: X needs an end row, and Y needs an end column.
		    if(axisY.getStartRowIndex()<0||axisY.getStartColumnIndex()<0||axisY.getEndColumnIndex()<0){
                remarks.add(new ValidationResult(this, "纵轴数据填写不完整！", new Object[]{}));
            }
		}
		
		
	}
	@Override
	public String providerTransformationClassName() {
		// Name of the runtime class that executes this step.
		return "com.solbevo.framework.components.cdmp.transformation.trans.excelinput.ExcelInput";
	}
	

	public ExcelFile getExcelTemplate() {
		return excelTemplate;
	}
	public void setExcelTemplate(ExcelFile excelTemplate) {
		this.excelTemplate = excelTemplate;
	}
	/**
	 * For "db" storage, resolves the database from dbmetaid against the current process instance,
	 * replacing any value set by readRep; file storage needs no database.
	 */
	public void init() {
		if("db".equals(this.storeType)){
			this.dbMetaInfo =DataBaseMetaHelper.findDataBase(this.dbmetaid, this.getProcessInstanceExt());
		}
		
	}
	@Override
	public TransType getNodeType() {
		return TransType.INPUT;
	}
    /**
     * 执行完转换后调用该方法
     * */
    public void storeFileIntoDisk() throws ResourceException{
        // The file is named fileId plus the extension taken from fileName. A template without a
        // fileId gets this node's id first. The content is then set to null so the bytes are not
        // kept on the meta after storing.
        ResourceUtil.storeResourceMeta(this.resourceMeta);
        if(excelTemplate!=null){
            if(excelTemplate.getFileId()==null){
                excelTemplate.setFileId(this.getId());
            }
            ResourceUtil.storeFileIntoDisk(excelTemplate.getContent(),excelTemplate.getFileId()+FileHelper.subFileName(excelTemplate.getFileName()));
            excelTemplate.setContent(null);
        }
    }
    /**
     * 执行转换前调用该方法准备文件内容
     * */
    public void retrieveFile() throws ResourceException{
   	 // Reads the file under the same fileId-plus-extension name that storeFileIntoDisk writes. The
   	 // bytes go into resourceMeta only if it has no content yet, but they always replace the
   	 // template's content, even when they are null.
   	 ResourceUtil.retrieveResourceMeta(this.resourceMeta);
   	 
   	 if(excelTemplate!=null){
   		 byte[] bytes= ResourceUtil.retirvedFileBytes(excelTemplate.getFileId()+FileHelper.subFileName(excelTemplate.getFileName()));
   		 if(bytes!=null && resourceMeta.getResourceContent()==null){
   			getResourceMeta().setResourceContent(bytes);
   		 }
   		getExcelTemplate().setContent(bytes);
   	 }
   	
    }
	/**
	 * Collects the resource file and the template file if they exist on disk. The template is
	 * looked up as fileId plus extension, then as the bare fileId. It is only checked when
	 * resourceMeta is non-null.
	 */
	@Override
	public List<File> getAllLocalResources() {
		List<File> allFile=new ArrayList<File>();
		if(null!=resourceMeta){
		File file= ResourceUtil.retrieveFile(resourceMeta);
		if(file!=null && file.exists())
			allFile.add(file);
		
		if(null!=excelTemplate)
		{
			 File excelTemplatefile=ResourceUtil.retrieveFile(excelTemplate.getFileId()+FileHelper.subFileName(excelTemplate.getFileName()));
              if(excelTemplatefile==null || !excelTemplatefile.exists()){
            	  excelTemplatefile=ResourceUtil.retrieveFile(excelTemplate.getFileId());
              }
			if(excelTemplatefile!=null && excelTemplatefile.exists())
			 allFile.add(excelTemplatefile);
		}
		}
		return allFile;
	}
	/**
	 * A failure is printed and swallowed, so callers cannot tell that the file was not stored.
	 */
	@Override
	public void doAfter() {
		try {
			this.storeFileIntoDisk();
		} catch (ResourceException e) {
			e.printStackTrace();
		}
		
	}
	/**
	 * Loads the file contents when the instance is set up; as in doAfter, a ResourceException is
	 * only printed.
	 */
	@Override
	public void initDictionary() {
		try {
			 this.retrieveFile();
			} catch (ResourceException e) {
				e.printStackTrace();
			}
	}
	
}
