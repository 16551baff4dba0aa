-- Tablas de ejemplo para helper.json; se borran y se vuelven a crear en cada carga.
DROP TABLE IF EXISTS sec_user_phone, sec_user, sec_profile, sec_log, sec_parameter;

CREATE TABLE sec_profile (
	id_profile bigint PRIMARY KEY,
	name varchar(100) NOT NULL,
	description varchar(250),
	is_admin numeric(1) NOT NULL DEFAULT 0,
	state numeric(1) NOT NULL DEFAULT 1
);

CREATE TABLE sec_user (
	id_user bigint PRIMARY KEY,
	id_profile bigint NOT NULL REFERENCES sec_profile (id_profile),
	user_name varchar(50) NOT NULL,
	email varchar(100),
	birth_date date,
	salary numeric(10,2)
);

CREATE TABLE sec_user_phone (
	id_user_phone bigint PRIMARY KEY,
	id_user bigint NOT NULL REFERENCES sec_user (id_user),
	number varchar(20) NOT NULL
);

CREATE TABLE sec_log (
	id_log bigint PRIMARY KEY,
	message text NOT NULL,
	created date NOT NULL
);

CREATE TABLE sec_parameter (
	id_parameter bigint PRIMARY KEY,
	value varchar(100)
);
