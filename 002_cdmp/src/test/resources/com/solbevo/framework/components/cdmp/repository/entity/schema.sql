-- The definition repository of the engine (H2, MODE=Oracle): the tables of the repository.entity
-- entities and of transformation.limitDefinition, and the two dictionaries DiDatabaseMeta reads.

-- subject tree
create table if not exists JHOP_DI_SUBJECT (SUBJECT_ID varchar2(64) primary key, NAME varchar2(200),
	PARENT_SUBJECT_ID varchar2(64));
-- processes (ISABLE and VALIDATION: 1 or 0), their tasks (settings as XStream XML) and task links
create table if not exists JHOP_DI_PROCESS (PROCESS_ID varchar2(64) primary key, NAME varchar2(200),
	SUBJECT_ID varchar2(64), ISABLE char(1), PROCESSGROUPID varchar2(64), SHAPEXML clob, VALIDATION char(1),
	CREATED_DATE timestamp, MODIFIED_DATE timestamp);
create table if not exists JHOP_DI_TASK (TASK_ID varchar2(64) primary key, PROCESS_ID varchar2(64),
	NAME varchar2(200), SUBJECT_ID varchar2(64), TASKMETAXML clob, CREATED_DATE timestamp, MODIFIED_DATE timestamp);
create table if not exists JHOP_DI_PROCESS_LINK (PROCESS_LINK_ID varchar2(64) primary key, PROCESS_ID varchar2(64),
	FROM_TASK_ID varchar2(64), TO_TASK_ID varchar2(64));
-- mappings, their transformations (settings as XStream XML) and transformation links
create table if not exists JHOP_DI_MAPPING (MAPPING_ID varchar2(64) primary key, NAME varchar2(200),
	SUBJECT_ID varchar2(64));
create table if not exists JHOP_DI_TRANSFORMATION (TRANSFORMATION_ID varchar2(64) primary key,
	MAPPING_ID varchar2(64), NAME varchar2(200), SUBJECT_ID varchar2(64), TRANMETAXML clob,
	CREATED_DATE timestamp, MODIFIED_DATE timestamp);
create table if not exists JHOP_DI_MAPPING_LINK (MAPPING_LINK_ID varchar2(64) primary key, MAPPING_ID varchar2(64),
	FROM_TRANS_ID varchar2(64), TO_TRANS_ID varchar2(64));
-- component types: the class of each task, transformation and compensation handler type
create table if not exists JHOP_DI_OBJECT_TYPE (OBJECT_TYPE_ID number(10) primary key, TYPE number(10),
	CODE varchar2(100), OBJECT_CLASS varchar2(500));
-- data sources and the dictionaries of their database types and connection types
create table if not exists JHOP_DI_DATABASE_TYPE (DATABASE_TYPE_ID number(10) primary key, CODE varchar2(50));
create table if not exists JHOP_DI_DATABASE_CONTYPE (DATABASE_CONTYPE_ID number(10) primary key, CODE varchar2(50));
create table if not exists JHOP_DI_DATABASE (DATABASE_ID varchar2(64) primary key, NAME varchar2(200),
	DATABASE_TYPE_ID number(10), DATABASE_CON_TYPE_ID number(10), HOST_NAME varchar2(200),
	DATABASE_NAME varchar2(200), PORT varchar2(10), USERNAME varchar2(100), PASSWORD varchar2(200),
	SERVERNAME varchar2(200), DATA_TBS varchar2(100), INDEX_TBS varchar2(100));
-- templates (value: the Java-serialized object)
create table if not exists JHOP_DI_TEMPLATE (TEMPLATE_ID varchar2(64) primary key, NAME varchar2(200), VALUE blob);
-- transformation types and their limits
create table if not exists JHOP_DI_TRANS (ID varchar2(64) primary key, NAME varchar2(200), TRANSTYPEID varchar2(64),
	TRANSDESC varchar2(500), ISMERGE boolean, ISBRANCH boolean);
create table if not exists JHOP_DI_TRANS_LIMIT (ID varchar2(64) primary key, LIMITTRANSTYPEID varchar2(64),
	TRANSID varchar2(64));
