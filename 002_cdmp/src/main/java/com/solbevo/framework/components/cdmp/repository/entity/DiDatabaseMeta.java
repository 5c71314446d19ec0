package com.solbevo.framework.components.cdmp.repository.entity;

import com.solbevo.framework.components.cdmp.repository.dao.IResourceDao;
import com.solbevo.framework.core.instance.IAfterInstanced;
import com.solbevo.framework.core.instance.IDictionaryManager;
import com.solbevo.framework.core.service.ServiceLocator;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Transient;

/**
 * 数据库连接(JHOP_DI_DATABASE): a data source that nodes name by DATABASE_ID. The type and the
 * connection type are stored as dictionary ids; initDictionary looks up their codes, which
 * choose the dialect and the access type, and which travel with the meta when it is exported.
 */
@Entity
@Table(name = "JHOP_DI_DATABASE")
public class DiDatabaseMeta implements Serializable, IDictionaryManager, IAfterInstanced {

	private static final long serialVersionUID = 1L;

	private String databaseId;
	private String name;
	/**
	 * Ints, so an unset id is 0, never null; a 0 is looked up like any other id.
	 */
	private int databaseTypeId;
	private int databaseConTypeId;
	private String hostName;
	private String databaseName;
	private String port;
	private String username;
	private String password;
	private String servername;
	private String dataTbs;
	private String indexTbs;
	/**
	 * Not columns: after a load they stay null until initDictionary runs, and a save never writes
	 * them.
	 */
	private String databaseTypeCode;
	private String databaseConTypeCode;

	/**
	 * Not generated: set the id before a save, since nodes store it to name the source.
	 */
	@Id
	@Column(name = "DATABASE_ID")
	public String getDatabaseId() {
		return databaseId;
	}

	public void setDatabaseId(String databaseId) {
		this.databaseId = databaseId;
	}

	@Column(name = "NAME")
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * Id in JHOP_DI_DATABASE_TYPE.
	 */
	@Column(name = "DATABASE_TYPE_ID")
	public int getDatabaseTypeId() {
		return databaseTypeId;
	}

	public void setDatabaseTypeId(int databaseTypeId) {
		this.databaseTypeId = databaseTypeId;
	}

	/**
	 * Id in JHOP_DI_DATABASE_CONTYPE.
	 */
	@Column(name = "DATABASE_CON_TYPE_ID")
	public int getDatabaseConTypeId() {
		return databaseConTypeId;
	}

	public void setDatabaseConTypeId(int databaseConTypeId) {
		this.databaseConTypeId = databaseConTypeId;
	}

	@Column(name = "HOST_NAME")
	public String getHostName() {
		return hostName;
	}

	public void setHostName(String hostName) {
		this.hostName = hostName;
	}

	@Column(name = "DATABASE_NAME")
	public String getDatabaseName() {
		return databaseName;
	}

	public void setDatabaseName(String databaseName) {
		this.databaseName = databaseName;
	}

	@Column(name = "PORT")
	public String getPort() {
		return port;
	}

	public void setPort(String port) {
		this.port = port;
	}

	@Column(name = "USERNAME")
	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	@Column(name = "PASSWORD")
	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	@Column(name = "SERVERNAME")
	public String getServername() {
		return servername;
	}

	public void setServername(String servername) {
		this.servername = servername;
	}

	@Column(name = "DATA_TBS")
	public String getDataTbs() {
		return dataTbs;
	}

	public void setDataTbs(String dataTbs) {
		this.dataTbs = dataTbs;
	}

	@Column(name = "INDEX_TBS")
	public String getIndexTbs() {
		return indexTbs;
	}

	public void setIndexTbs(String indexTbs) {
		this.indexTbs = indexTbs;
	}

	/**
	 * CODE of the database type, filled by initDictionary.
	 */
	@Transient
	public String getDatabaseTypeCode() {
		return databaseTypeCode;
	}

	public void setDatabaseTypeCode(String databaseTypeCode) {
		this.databaseTypeCode = databaseTypeCode;
	}

	/**
	 * CODE of the connection type, filled by initDictionary.
	 */
	@Transient
	public String getDatabaseConTypeCode() {
		return databaseConTypeCode;
	}

	public void setDatabaseConTypeCode(String databaseConTypeCode) {
		this.databaseConTypeCode = databaseConTypeCode;
	}

	/**
	 * Looks up the codes of the type and the connection type in the repository.
	 */
	@Override
	public void initDictionary() {
		// The DAO is fetched by service name at call time because the entity is made by Hibernate
		// or by copying, not by injection; iResourceDao must be registered before any meta is
		// initialised.
		IResourceDao resourceDao = (IResourceDao) ServiceLocator.getInstance().getService("iResourceDao");
		// Both codes are overwritten from the ids on each call, so a code set by hand without its
		// id is lost here.
		databaseTypeCode = resourceDao.getDBTypeCodeById(databaseTypeId);
		databaseConTypeCode = resourceDao.getConnTypeCodeById(databaseConTypeId);
	}

	/**
	 * Nothing to write back before a save: the ids are the stored values, the codes are only
	 * looked up from them.
	 */
	@Override
	public void doAfter() {
	}
}
