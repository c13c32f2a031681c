-- Stand-in for the outside microarray repository (schema marraydb) and table db1_people that the methods in qbox.methods measure: only the tables and columns their SQL reads, with a few rows.
--
-- Load (re-runnable): psql -h localhost -U qbox -d qbox -v ON_ERROR_STOP=1 -f stubs/marraydb.sql
--
-- What the rows give:
--   jobs         job 1: E-EXP-1, P-1, P-2, DUMMY-1 (dummy)   -> 4 identifiables, 1 dummy (ratio 0.75, deviation 3)
--                job 2: E-EXP-2, DUMMY-2 (dummy)              -> 2 identifiables, 1 dummy (ratio 0.5,  deviation 1)
--                job 3: E-EXP-3, P-3, P-4, P-5                -> 4 identifiables, 0 dummy (ratio 1.0,  deviation 4)
--                whole repository: 10 identifiables, 2 dummies (ratio 0.8, deviation 8)
--   dates        job 1 (E-EXP-1): SubmissionDate and ReleaseDate both yyyy-MM-dd
--                job 2 (E-EXP-2): SubmissionDate 15/03/2009 (bad shape), ReleaseDate 2009-13-01 (bad month)
--   null column  for ColumnCheckNullRatioMetric use marraydb.tt_person.lastname: 2 of 5 rows are NULL (0.4)
--   db1_people   id '1' has a good yyyy-MM-dd name, ids '2' and '3' do not, id '4' has none
--   name/value   E-EXP-1 has two attributes whose name ends in Date
--
-- Id ranges: identifiables 1-10, ontology entries 101-142, descriptions 401-402 and 201,
-- experiment designs 301-302, bioassay treatment 501, physical bioassay 601.

drop schema if exists marraydb cascade;
drop table if exists db1_people;

create schema marraydb;

-- Every identifiable object of the repository (experiments, persons, ...), each in a load job.
-- job_id is an integer: the methods compare it with literals like job_id = '3'.
create table marraydb.tt_identifiable (
	id         integer primary key,
	identifier varchar(255) not null unique,
	job_id     integer not null,
	dummy      integer not null default 0
);

create table marraydb.tt_experiment (
	id integer primary key references marraydb.tt_identifiable(id)
);

create table marraydb.tt_person (
	id        integer primary key references marraydb.tt_identifiable(id),
	firstname varchar(255),
	lastname  varchar(255)
);

create table marraydb.tt_ontologyentry (
	id       integer primary key,
	job_id   integer not null,
	category varchar(255) not null,
	value    varchar(255)
);

create table marraydb.tt_description (
	id               integer primary key,
	t_describable_id integer,
	text             varchar(1000)
);

create table marraydb.tt_annotations_t_descriptio (
	t_description_id integer not null references marraydb.tt_description(id),
	annotations_id   integer not null references marraydb.tt_ontologyentry(id)
);

create table marraydb.tt_experimentdesign (
	id                           integer primary key,
	t_experiment_id              integer not null references marraydb.tt_experiment(id),
	qualitycontroldescription_id integer references marraydb.tt_description(id)
);

create table marraydb.tt_types_t_experimentdesign (
	t_experimentdesign_id integer not null references marraydb.tt_experimentdesign(id),
	types_id              integer not null references marraydb.tt_ontologyentry(id)
);

create table marraydb.tt_providers_t_experiment (
	t_experiment_id integer not null references marraydb.tt_experiment(id),
	providers_id    integer not null references marraydb.tt_person(id)
);

create table marraydb.tt_roles_t_contact (
	t_contact_id integer not null references marraydb.tt_person(id),
	roles_id     integer not null references marraydb.tt_ontologyentry(id)
);

create table marraydb.tt_physicalbioassay (
	id integer primary key
);

create table marraydb.tt_bioassays_t_experiment (
	bioassays_id    integer not null references marraydb.tt_physicalbioassay(id),
	t_experiment_id integer not null references marraydb.tt_experiment(id)
);

create table marraydb.tt_bioassaytreatment (
	id                  integer primary key,
	physicalbioassay_id integer not null references marraydb.tt_physicalbioassay(id)
);

create table marraydb.tt_protocolapplication (
	t_bioevent_id integer not null references marraydb.tt_bioassaytreatment(id),
	activitydate  varchar(255)
);

create table marraydb.tt_namevaluetype (
	t_extendable_id integer not null,
	name            varchar(255) not null,
	value           varchar(255)
);

-- Outside table in the default schema; id is text because the method binds it with setString.
create table db1_people (
	id      varchar(50) primary key,
	name    varchar(255),
	address varchar(255)
);

-- Identifiables: (id, identifier, job_id, dummy)
insert into marraydb.tt_identifiable values (1,  'E-EXP-1', 1, 0);
insert into marraydb.tt_identifiable values (2,  'P-1',     1, 0);
insert into marraydb.tt_identifiable values (3,  'P-2',     1, 0);
insert into marraydb.tt_identifiable values (4,  'DUMMY-1', 1, 1);
insert into marraydb.tt_identifiable values (5,  'E-EXP-2', 2, 0);
insert into marraydb.tt_identifiable values (6,  'DUMMY-2', 2, 1);
insert into marraydb.tt_identifiable values (7,  'E-EXP-3', 3, 0);
insert into marraydb.tt_identifiable values (8,  'P-3',     3, 0);
insert into marraydb.tt_identifiable values (9,  'P-4',     3, 0);
insert into marraydb.tt_identifiable values (10, 'P-5',     3, 0);

-- Experiments: one per job
insert into marraydb.tt_experiment values (1);
insert into marraydb.tt_experiment values (5);
insert into marraydb.tt_experiment values (7);

-- Persons: lastname is NULL in 2 of 5 rows
insert into marraydb.tt_person values (2,  'Ana',  'Smith');
insert into marraydb.tt_person values (3,  'Luis', 'Garcia');
insert into marraydb.tt_person values (8,  'Mia',  null);
insert into marraydb.tt_person values (9,  'Omar', 'Lee');
insert into marraydb.tt_person values (10, 'Eva',  null);

-- Ontology entries: (id, job_id, category, value)
insert into marraydb.tt_ontologyentry values (101, 1, 'SubmissionDate', '2009-03-15');
insert into marraydb.tt_ontologyentry values (102, 2, 'SubmissionDate', '15/03/2009');
insert into marraydb.tt_ontologyentry values (111, 1, 'ReleaseDate', '2009-06-01');
insert into marraydb.tt_ontologyentry values (112, 2, 'ReleaseDate', '2009-13-01');
insert into marraydb.tt_ontologyentry values (121, 1, 'Roles', 'submitter');
insert into marraydb.tt_ontologyentry values (131, 1, 'ExperimentDesignType', 'time_series_design');
insert into marraydb.tt_ontologyentry values (132, 2, 'ExperimentDesignType', 'dose_response_design');
insert into marraydb.tt_ontologyentry values (141, 1, 'QualityControlDescriptionType', 'biological_replicate');

-- Descriptions: (id, t_describable_id, text)
insert into marraydb.tt_description values (401, 1, 'Mouse liver time course');
insert into marraydb.tt_description values (402, 5, 'Dose response in cell lines');
insert into marraydb.tt_description values (201, null, 'Three biological replicates per time point');

-- Annotations of descriptions: (t_description_id, annotations_id)
insert into marraydb.tt_annotations_t_descriptio values (401, 101);
insert into marraydb.tt_annotations_t_descriptio values (401, 111);
insert into marraydb.tt_annotations_t_descriptio values (402, 102);
insert into marraydb.tt_annotations_t_descriptio values (402, 112);
insert into marraydb.tt_annotations_t_descriptio values (201, 141);

-- Experiment designs: (id, t_experiment_id, qualitycontroldescription_id)
insert into marraydb.tt_experimentdesign values (301, 1, 201);
insert into marraydb.tt_experimentdesign values (302, 5, null);

-- Design types: (t_experimentdesign_id, types_id)
insert into marraydb.tt_types_t_experimentdesign values (301, 131);
insert into marraydb.tt_types_t_experimentdesign values (302, 132);

-- Providers of E-EXP-1: Ana Smith with a role, Luis Garcia without
insert into marraydb.tt_providers_t_experiment values (1, 2);
insert into marraydb.tt_providers_t_experiment values (1, 3);
insert into marraydb.tt_roles_t_contact values (2, 121);

-- Protocol application -> bioassay treatment -> physical bioassay -> E-EXP-1
insert into marraydb.tt_physicalbioassay values (601);
insert into marraydb.tt_bioassays_t_experiment values (601, 1);
insert into marraydb.tt_bioassaytreatment values (501, 601);
insert into marraydb.tt_protocolapplication values (501, '2009-02-10');

-- Name/value attributes: (t_extendable_id, name, value)
insert into marraydb.tt_namevaluetype values (1, 'LoadDate', '2009-04-02');
insert into marraydb.tt_namevaluetype values (1, 'SubmissionDate', '2009-03-15');
insert into marraydb.tt_namevaluetype values (1, 'Species', 'Mus musculus');
insert into marraydb.tt_namevaluetype values (5, 'LoadDate', '2009-05-20');

-- db1_people: the name column is checked against yyyy-MM-dd
insert into db1_people values ('1', '2009-03-15', 'Calle Uno 100');
insert into db1_people values ('2', '15/03/2009', 'Calle Dos 200');
insert into db1_people values ('3', '2009-13-05', 'Calle Tres 300');
insert into db1_people values ('4', null, 'Calle Cuatro 400');
