CREATE DATABASE IF NOT EXISTS meteo;
USE meteo;

CREATE TABLE IF NOT EXISTS t_compte_cpt (
	mail VARCHAR(255) PRIMARY KEY,
	password VARCHAR(255) NOT NULL
);

CREATE TABLE IF NOT EXISTS t_meteo_met (
	d VARCHAR(10) PRIMARY KEY,
	location VARCHAR(255),
	temp_min INT,
	temp_max INT,
	temp_moy INT,
	rain INT,
	sun INT,
	wind INT,
	rafale INT,
	direction VARCHAR(3),
	URL VARCHAR(255)
);

INSERT IGNORE INTO t_compte_cpt (mail, password) VALUES ('user@mail.example', 'PASSWORD_PLACEHOLDER');
