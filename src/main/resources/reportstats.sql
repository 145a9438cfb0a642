CREATE TABLE IF NOT EXISTS `reportstats` (
  `Reporter` VARCHAR(16) NOT NULL,
  `Reported` VARCHAR(16) NOT NULL,
  `Reason` VARCHAR(255) NOT NULL
);
