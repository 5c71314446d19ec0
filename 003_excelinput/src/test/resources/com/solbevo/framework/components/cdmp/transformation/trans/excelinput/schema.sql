-- The mapping tables of the engine's definition repository (H2, MODE=Oracle), as 002_cdmp's tests create them:
-- mappings, their transformations (settings as XStream XML) and transformation links.
create table if not exists JHOP_DI_MAPPING (MAPPING_ID varchar2(64) primary key, NAME varchar2(200),
	SUBJECT_ID varchar2(64));
create table if not exists JHOP_DI_TRANSFORMATION (TRANSFORMATION_ID varchar2(64) primary key,
	MAPPING_ID varchar2(64), NAME varchar2(200), SUBJECT_ID varchar2(64), TRANMETAXML clob,
	CREATED_DATE timestamp, MODIFIED_DATE timestamp);
create table if not exists JHOP_DI_MAPPING_LINK (MAPPING_LINK_ID varchar2(64) primary key, MAPPING_ID varchar2(64),
	FROM_TRANS_ID varchar2(64), TO_TRANS_ID varchar2(64));
