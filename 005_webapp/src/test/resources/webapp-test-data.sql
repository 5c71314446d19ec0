-- token users and a registered XML-message operation for the web app tests
insert into jhop_token_user values ('u1', 'admin', 'admin', '1', '1', 'internal user');
insert into jhop_token_user values ('u2', 'ext', 'pw', '0', '1', 'external user');
insert into jhop_token_interface values ('i1', 'u2', 'echoModule', 'echo', '1', null);
insert into jhop_interface_operation values ('op1', 'echoModule', 'echo', 'echoModule', 'echo');
insert into jhop_interface_param values ('p1', 'op1', 1, 'java.lang.String', 'text');
