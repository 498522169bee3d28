-- Stand-in for the global temporary tables of the Oracle server (run by OracleStandInDriver on every
-- connection). Rows are private to the session and gone when it ends, as on the server; H2 keeps
-- the committed rows of a GLOBAL temporary table for every session, so each connection gets a
-- LOCAL temporary table of its own.

-- file ids of one session (the analyzer joins its datasets against them)
CREATE LOCAL TEMPORARY TABLE IF NOT EXISTS TABV_TMPLABELVALUEIDS (VALUE_ID NUMBER(19));
