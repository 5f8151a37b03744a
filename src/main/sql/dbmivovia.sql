-- Creates the program's database and its two tables. Running it again changes nothing.
create database if not exists dbmivovia character set utf8mb4;
use dbmivovia;

create table if not exists tbclientes (
    idcli int primary key auto_increment,
    nomecli varchar(50) not null,
    fonecli varchar(15) not null
);

create table if not exists tbom (
    om int primary key auto_increment,
    data_om timestamp default current_timestamp,
    tipo varchar(15) not null,
    situacao varchar(30) not null,
    equipamento varchar(150) not null,
    defeito varchar(150) not null,
    servico varchar(150),
    responsavel varchar(30),
    valor decimal(10,2),
    idcli int not null,
    foreign key (idcli) references tbclientes(idcli)
);
