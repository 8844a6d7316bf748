package ai;

import ai.dao.DBConn;

/**
 * The rows that the database tests write: two dictionary tables, two node tables of category
 * "infra" and two aspect tables, with the node uids in brackets:
 * <pre>
 * node_host: web server [1], backup host [2], mail host [3], spare host [4], mysql 数据库服务器 [5]
 * node_app:  billing app [6], crm app [7]
 * aspect_runs (aspect 10):   1-6 weights 4:1, 1-7 weights 1:4, 6-2 1:1, 7-3 1:1
 * aspect_backup (aspect 20): 2-4 1:1
 * </pre>
 */
public class TestDb {

	public static void load() {
		sql("DELETE FROM ai_sub_dict", "DELETE FROM ai_unindex_dict", "DELETE FROM ai_sub_node", "DELETE FROM ai_unindex_node",
				"DELETE FROM ai_zindex_dict", "DELETE FROM ai_sub_aspect",
				"DROP TABLE IF EXISTS dict_en, dict_zh, node_host, node_app, aspect_runs, aspect_backup",
				"CREATE TABLE dict_en (id INT PRIMARY KEY, comment VARCHAR(64))",
				"CREATE TABLE dict_zh (id INT PRIMARY KEY, comment VARCHAR(64))",
				"INSERT INTO dict_en VALUES (1, 'Server'), (2, 'app'), (3, 'MySQL')",
				"INSERT INTO dict_zh VALUES (1, '数据库'), (2, '服务器')",
				"INSERT INTO ai_sub_dict VALUES (1, 'en', 'dict_en', 'English'), (2, 'zh', 'dict_zh', 'Chinese')",
				"CREATE TABLE node_host (id INT PRIMARY KEY, description TEXT)",
				"CREATE TABLE node_app (id INT PRIMARY KEY, description TEXT)",
				"INSERT INTO node_host VALUES (1, 'web server'), (2, 'backup host'), (3, 'mail host'), (4, 'spare host'),"
						+ " (5, 'mysql 数据库服务器')",
				"INSERT INTO node_app VALUES (1, 'billing app'), (2, 'crm app')",
				"INSERT INTO ai_sub_node VALUES (1, 'host', 'node_host', 'infra'), (2, 'app', 'node_app', 'infra')",
				"INSERT INTO ai_unindex_node (uid, sub_id, record_id) VALUES (1, 1, 1), (2, 1, 2), (3, 1, 3), (4, 1, 4), (5, 1, 5),"
						+ " (6, 2, 1), (7, 2, 2)",
				"CREATE TABLE aspect_runs (uid_a INT, uid_b INT, weight_a INT, weight_b INT)",
				"CREATE TABLE aspect_backup (uid_a INT, uid_b INT, weight_a INT, weight_b INT)",
				"INSERT INTO aspect_runs VALUES (1, 6, 4, 1), (1, 7, 1, 4), (6, 2, 1, 1), (7, 3, 1, 1)",
				"INSERT INTO aspect_backup VALUES (2, 4, 1, 1)",
				"INSERT INTO ai_sub_aspect VALUES (10, 'aspect_runs'), (20, 'aspect_backup')");
	}

	public static void sql(String... statements) {
		for (String statement : statements) {
			DBConn.update(statement);
		}
	}
}
