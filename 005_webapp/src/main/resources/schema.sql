-- The repository schema (H2, MODE=Oracle); run at every start, it creates only what is missing.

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
