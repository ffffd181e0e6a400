/*
 * Holds the SQL and names shared by the database classes: the DDL for two tables, gameadslist and
 * gamelist, and string constants for their table and column names, which the helper uses to create
 * the tables and the query classes use to read columns back.
 */
package com.ixleria.moreapp.db;

public class DBCommon {
    /**
     * IF NOT EXISTS lets this run again on a database that already has the table without failing;
     * the column names here must match the COLUMN constants below and the names the query classes
     * read.
     */
    public static final String CREATE_TABLE_GAMEADSLIST = " CREATE TABLE IF NOT EXISTS gameadslist (_id INTEGER PRIMARY KEY autoincrement,adsid INTEGER, name VARCHAR(200), url VARCHAR, hrefurl VARCHAR,description VARCHAR, period INTEGER, time_stamp INTEGER )";
    public static final String CREATE_TABLE_GAMELIST = " CREATE TABLE IF NOT EXISTS gamelist (_id INTEGER PRIMARY KEY autoincrement,id INTEGER, creatime INTEGER, description VARCHAR, href_url VARCHAR,order_no INTEGER, path VARCHAR, status INTEGER )";
    public static final String GAMEADSLIST_COLUMN_ADS_ID = "adsid";
    public static final String GAMEADSLIST_COLUMN_DESCRIPTION = "description";
    public static final String GAMEADSLIST_COLUMN_HREFURL = "hrefurl";
    public static final String GAMEADSLIST_COLUMN_ID = "_id";
    public static final String GAMEADSLIST_COLUMN_NAME = "name";
    public static final String GAMEADSLIST_COLUMN_PERIOD = "period";
    public static final String GAMEADSLIST_COLUMN_TIME_STAMP = "time_stamp";
    public static final String GAMEADSLIST_COLUMN_URL = "url";
    public static final int GAMEADSLIST_VERSION = 1;
    public static final String GAMELIST_COLUMN_CREATIME = "creatime";
    public static final String GAMELIST_COLUMN_DESCRIPTION = "description";
    /**
     * The game's own id column, kept apart from the autoincrement _id key.
     */
    public static final String GAMELIST_COLUMN_GAME_ID = "id";
    public static final String GAMELIST_COLUMN_HREF_URL = "href_url";
    public static final String GAMELIST_COLUMN_ID = "_id";
    public static final String GAMELIST_COLUMN_ORDER_NO = "order_no";
    public static final String GAMELIST_COLUMN_PATH = "path";
    public static final String GAMELIST_COLUMN_STATUS = "status";
    public static final int GAMELIST_VERSION = 1;
    public static final String TABLE_GAMEADSLIST = "gameadslist";
    public static final String TABLE_GAMELIST = "gamelist";

    public DBCommon() {
    }
}
