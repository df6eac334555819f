#!/usr/bin/env bash
# Stand-in setup: starts the local MariaDB, creates the host's and the tests' databases with a user, loads the tables.
set -e
cd "$(dirname "$0")/.."
service mariadb status >/dev/null || service mariadb start
mariadb -e "CREATE DATABASE IF NOT EXISTS habbo; CREATE DATABASE IF NOT EXISTS habbo_test;
    CREATE USER IF NOT EXISTS 'habbo'@'localhost' IDENTIFIED BY 'habbo';
    GRANT ALL ON habbo.* TO 'habbo'@'localhost'; GRANT ALL ON habbo_test.* TO 'habbo'@'localhost';"
cat stubs/host.sql src/main/resources/custom_commands.sql | mariadb habbo
