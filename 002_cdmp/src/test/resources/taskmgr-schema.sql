-- Tables of the task manager, dictionary, system settings and task run log (the same DDL as the web app's schema.sql).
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
