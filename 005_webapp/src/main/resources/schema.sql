-- The repository schema (H2, MODE=Oracle); run at every start, it creates only what is missing.

-- Oracle's to_number, which H2 lacks (the monitor statistics use it)
create alias if not exists TO_NUMBER for "java.lang.Double.parseDouble";

-- interfaces registered for the XML-message web service, and classes registered for serialization
create table if not exists jhop_interface_operation (id varchar(64) primary key, moduleid varchar(200),
	operationname varchar(200), serviceclass varchar(500), methodname varchar(200));
create table if not exists jhop_interface_param (id varchar(64) primary key, operationid varchar(64), sort int,
	type varchar(500), paramname varchar(200));
create table if not exists jhop_interface_seria_class (class varchar(500) primary key);
-- classes that travel in XML messages under their short names
merge into jhop_interface_seria_class key(class) values ('com.solbevo.framework.core.common.PagedMap');
merge into jhop_interface_seria_class key(class) values ('com.solbevo.framework.core.log.dto.LogInfoDto');

-- token users (usertype 1 internal, 0 external; locked 0 locked, 1 unlocked) and their interfaces
create table if not exists jhop_token_user (id varchar(64) primary key, username varchar(100) not null,
	pwd varchar(200), usertype varchar(1), locked varchar(1), descinfo varchar(500));
create table if not exists jhop_token_interface (id varchar(64) primary key, userid varchar(64),
	moduleid varchar(200), operatorid varchar(200), locked varchar(1), descinfo varchar(500));

-- call logs (iLogService)
create table if not exists jhop_log_operation (id varchar(32) primary key, userid varchar(64), username varchar(100),
	ip varchar(64), operatedate varchar(30), module varchar(200), operation varchar(200), content clob,
	result varchar(10));
create table if not exists jhop_log_system (id varchar(32) primary key, operatedate varchar(30),
	threadid varchar(100), content clob, classname varchar(500), methodname varchar(200), result varchar(10),
	reason varchar(4000), executetime varchar(20));

-- the engine's definition repository (repository.entity, transformation.limitDefinition)
create table if not exists JHOP_DI_SUBJECT (SUBJECT_ID varchar2(64) primary key, NAME varchar2(200),
	PARENT_SUBJECT_ID varchar2(64));
create table if not exists JHOP_DI_PROCESS (PROCESS_ID varchar2(64) primary key, NAME varchar2(200),
	SUBJECT_ID varchar2(64), ISABLE char(1), PROCESSGROUPID varchar2(64), SHAPEXML clob, VALIDATION char(1),
	CREATED_DATE timestamp, MODIFIED_DATE timestamp);
create table if not exists JHOP_DI_TASK (TASK_ID varchar2(64) primary key, PROCESS_ID varchar2(64),
	NAME varchar2(200), SUBJECT_ID varchar2(64), TASKMETAXML clob, CREATED_DATE timestamp, MODIFIED_DATE timestamp);
create table if not exists JHOP_DI_PROCESS_LINK (PROCESS_LINK_ID varchar2(64) primary key, PROCESS_ID varchar2(64),
	FROM_TASK_ID varchar2(64), TO_TASK_ID varchar2(64));
create table if not exists JHOP_DI_MAPPING (MAPPING_ID varchar2(64) primary key, NAME varchar2(200),
	SUBJECT_ID varchar2(64));
create table if not exists JHOP_DI_TRANSFORMATION (TRANSFORMATION_ID varchar2(64) primary key,
	MAPPING_ID varchar2(64), NAME varchar2(200), SUBJECT_ID varchar2(64), TRANMETAXML clob,
	CREATED_DATE timestamp, MODIFIED_DATE timestamp);
create table if not exists JHOP_DI_MAPPING_LINK (MAPPING_LINK_ID varchar2(64) primary key, MAPPING_ID varchar2(64),
	FROM_TRANS_ID varchar2(64), TO_TRANS_ID varchar2(64));
create table if not exists JHOP_DI_OBJECT_TYPE (OBJECT_TYPE_ID number(10) primary key, TYPE number(10),
	CODE varchar2(100), OBJECT_CLASS varchar2(500));
create table if not exists JHOP_DI_DATABASE_TYPE (DATABASE_TYPE_ID number(10) primary key, CODE varchar2(50));
create table if not exists JHOP_DI_DATABASE_CONTYPE (DATABASE_CONTYPE_ID number(10) primary key, CODE varchar2(50));
create table if not exists JHOP_DI_DATABASE (DATABASE_ID varchar2(64) primary key, NAME varchar2(200),
	DATABASE_TYPE_ID number(10), DATABASE_CON_TYPE_ID number(10), HOST_NAME varchar2(200),
	DATABASE_NAME varchar2(200), PORT varchar2(10), USERNAME varchar2(100), PASSWORD varchar2(200),
	SERVERNAME varchar2(200), DATA_TBS varchar2(100), INDEX_TBS varchar2(100));
create table if not exists JHOP_DI_TEMPLATE (TEMPLATE_ID varchar2(64) primary key, NAME varchar2(200), VALUE blob);
create table if not exists JHOP_DI_TRANS (ID varchar2(64) primary key, NAME varchar2(200), TRANSTYPEID varchar2(64),
	TRANSDESC varchar2(500), ISMERGE boolean, ISBRANCH boolean);
create table if not exists JHOP_DI_TRANS_LIMIT (ID varchar2(64) primary key, LIMITTRANSTYPEID varchar2(64),
	TRANSID varchar2(64));

-- task manager, dictionary and system settings
create table if not exists jhop_task_define (id varchar(64) primary key, name varchar(200), task_type int,
	cron_expression_id varchar(64), publish boolean, job_class varchar(500), call_param_xml clob);
create table if not exists jhop_task_run_log (id varchar(64) primary key, task_id varchar(64), start_time timestamp,
	running_time bigint, success boolean);
create table if not exists jhop_dic_type (id varchar(64) primary key, code varchar(100), name varchar(200));
create table if not exists jhop_dic_info (id varchar(64) primary key, name varchar(200), code varchar(500),
	typeid varchar(64), fatherid varchar(64), orderno int, isvalid varchar(1), createdate timestamp);
create table if not exists jhop_di_system_variable (id varchar(64) primary key, name varchar(200) not null unique,
	var_type int, var_value varchar(4000));
create table if not exists jhop_di_system_env (id varchar(64) primary key, env_name varchar(200) not null unique,
	env_value varchar(4000));

-- runs of processes (processMonitor), their log rows and the orbit analysis of failed runs
create table if not exists jhop_di_monitor (ID varchar(64) primary key, PROCESSID varchar(64), TYPE int, STATUS int,
	CREATEDDATE timestamp, CLIENTID varchar(200), PROCESSNAME varchar(200));
create table if not exists jhop_di_log (LOGID varchar(64) primary key, PROCESSID varchar(64), NODEID varchar(64),
	LOGNAME varchar(200), LOGTYPE varchar(50), LOGLEVEL varchar(20), EVENTTIME timestamp, LOGCONTENT clob,
	CLIENTID varchar(200), PROCESSTYPE varchar(20), PROCESSNAME varchar(200));
create table if not exists jhop_di_logdata (LOGDATAID varchar(64) primary key, PROCESSID varchar(64),
	NODEID varchar(64), EVENTTIME timestamp, OPERATEDATA clob);
create table if not exists JHOP_DI_MONITORORBIT_ANALYZE (ID varchar(64) primary key, PROCESSID varchar(64),
	CLIENTID varchar(200), PROCESSEVENT varchar(200), ERRORDESC clob, LOGLEVEL varchar(20), CREATEDDATE timestamp);

-- the components of the program: TYPE 1 task, 2 transformation, 3 compensation handler
merge into JHOP_DI_OBJECT_TYPE key(OBJECT_TYPE_ID) values
	(1, 1, 'Mapping', 'com.solbevo.framework.components.cdmp.task.tasks.datamapping.Mapping'),
	(2, 1, 'Ftp', 'com.solbevo.framework.components.cdmp.task.tasks.ftp.Ftp'),
	(3, 1, 'WebService', 'com.solbevo.framework.components.cdmp.task.tasks.webservice.WebService'),
	(11, 2, 'ExcelInput', 'com.solbevo.framework.components.cdmp.transformation.trans.excelinput.ExcelInput'),
	(12, 2, 'JMSEndpoint', 'com.solbevo.framework.components.cdmp.transport.endpoints.jms.JMSEndpoint'),
	(13, 2, 'SoapEndpoint', 'com.solbevo.framework.components.cdmp.transport.endpoints.soap.SoapEndpoint'),
	(14, 2, 'UDPEndpoint', 'com.solbevo.framework.components.cdmp.transport.endpoints.socket.udp.UDPEndpoint'),
	(21, 3, 'dupl', 'com.solbevo.framework.components.cdmp.compensation.auto.DuplCompensationHandler'),
	(22, 3, 'connectException', 'com.solbevo.framework.components.cdmp.compensation.auto.ConnectExceptionCompenstionHandler'),
	(23, 3, 'log', 'com.solbevo.framework.components.cdmp.compensation.manual.LoggerCompensationHandler'),
	(24, 3, 'xml', 'com.solbevo.framework.components.cdmp.compensation.manual.XmlCompensationHandler');

-- the codes DatabaseMeta reads: database types (id = DatabaseMeta's type number) and connection types (id = access type)
merge into JHOP_DI_DATABASE_TYPE key(DATABASE_TYPE_ID) values (3, 'MYSQL'), (5, 'H2'), (6, 'POSTGRESQL'),
	(9, 'SYBASE IQ'), (10, 'MARIADB');
merge into JHOP_DI_DATABASE_CONTYPE key(DATABASE_CONTYPE_ID) values (0, 'NATIVE'), (1, 'ODBC'), (2, 'OCI'), (3, 'JNDI'),
	(4, 'MEM'), (5, 'FILE'), (6, 'ZIP'), (7, 'TCP'), (8, 'SSL');
