-- Index tables of the library. Source tables are registered here by the user:
--   a dictionary source table has rows (id INT, comment VARCHAR),
--   a node source table has rows (id INT, description TEXT),
--   an aspect table has rows (uid_a INT, uid_b INT, weight_a INT, weight_b INT): a line between
--   two node uids with a weight at each end.
-- The hash table ai_sub_hash is made by SubHash.createTable().

CREATE TABLE IF NOT EXISTS ai_sub_dict (
  subid INT PRIMARY KEY,
  alias VARCHAR(64) NOT NULL UNIQUE,
  tablename VARCHAR(64) NOT NULL,
  dict_group VARCHAR(16) NOT NULL            -- English or Chinese
);

CREATE TABLE IF NOT EXISTS ai_unindex_dict (
  id INT AUTO_INCREMENT PRIMARY KEY,
  table_id INT NOT NULL,                     -- ai_sub_dict.subid
  record_id INT NOT NULL,
  comment VARCHAR(255) NOT NULL,
  type VARCHAR(16) NOT NULL,                 -- the dictionary group
  KEY (table_id),
  KEY (comment)
);

CREATE TABLE IF NOT EXISTS ai_sub_node (
  subid INT PRIMARY KEY,
  alias VARCHAR(64) NOT NULL UNIQUE,
  tablename VARCHAR(64) NOT NULL,
  category VARCHAR(64)
);

CREATE TABLE IF NOT EXISTS ai_unindex_node (
  uid INT AUTO_INCREMENT PRIMARY KEY,
  sub_id INT NOT NULL,                       -- ai_sub_node.subid
  record_id INT NOT NULL,
  aspect_joins VARCHAR(255) NOT NULL DEFAULT '0',
  UNIQUE (sub_id, record_id)
);

CREATE TABLE IF NOT EXISTS ai_zindex_dict (
  uid INT NOT NULL,
  did INT NOT NULL,                          -- ai_unindex_dict.id
  PRIMARY KEY (uid, did),
  KEY (did)
);

CREATE TABLE IF NOT EXISTS ai_sub_aspect (
  aspect_id INT PRIMARY KEY,
  tablename VARCHAR(64) NOT NULL
);
