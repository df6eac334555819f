-- Stand-in for the emulator's own tables that the plugin uses: one permissions row a rank, and the texts.
CREATE TABLE IF NOT EXISTS `permissions` (
    `id` INT NOT NULL PRIMARY KEY,
    `rank_name` VARCHAR(25) NOT NULL
);
INSERT IGNORE INTO `permissions` (`id`, `rank_name`) VALUES (1, 'User'), (7, 'Administrator');
CREATE TABLE IF NOT EXISTS `emulator_texts` (
    `key` VARCHAR(64) NOT NULL PRIMARY KEY,
    `value` VARCHAR(512) NOT NULL
);
