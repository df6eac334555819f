CREATE TABLE IF NOT EXISTS `custom_commands` (
    `name` VARCHAR(64) NOT NULL,
    `permission` VARCHAR(64) NOT NULL,
    `keys` VARCHAR(255) NOT NULL,
    `user1` VARCHAR(255) NOT NULL DEFAULT '',
    `user2` VARCHAR(255) NOT NULL DEFAULT '',
    `effect1` INT NOT NULL DEFAULT 0,
    `effect2` INT NOT NULL DEFAULT 0,
    `duration1` INT NOT NULL DEFAULT 0,
    `duration2` INT NOT NULL DEFAULT 0,
    `min_distance` INT NOT NULL DEFAULT 0,
    `max_distance` INT NOT NULL
);
