-- Stand-in for the global temporary tables of the Oracle server (run by OracleStandInDriver on every
-- connection, since H2 keeps no temporary table over a close of the database). Rows are private
-- to the session.

-- file ids of one session (the analyzer joins its datasets against them)
CREATE GLOBAL TEMPORARY TABLE IF NOT EXISTS TABV_TMPLABELVALUEIDS (VALUE_ID NUMBER(19));
