CREATE TABLE pack_types (
    tid INTEGER PRIMARY KEY,
    name TEXT NOT NULL,
    full_name TEXT,
    image TEXT,
    badge_image TEXT,
    scrambled INTEGER NOT NULL DEFAULT 0,
    position INTEGER NOT NULL DEFAULT 0,
    priority INTEGER NOT NULL DEFAULT 0
);

CREATE TABLE packs (
    pid INTEGER PRIMARY KEY,
    tid INTEGER NOT NULL,
    name TEXT NOT NULL,
    name_en TEXT,
    promotion_name TEXT,
    image TEXT,
    large_image TEXT,
    large_completion_image TEXT,
    unlock_at INTEGER NOT NULL DEFAULT 0,
    enabled TEXT NOT NULL DEFAULT 'y',
    scrambled INTEGER NOT NULL DEFAULT 0,
    position INTEGER NOT NULL DEFAULT 0
);

CREATE TABLE logos (
    lid INTEGER PRIMARY KEY,
    pid INTEGER NOT NULL,
    cid INTEGER NOT NULL DEFAULT 0,
    name TEXT NOT NULL,
    question TEXT,
    image TEXT,
    answer_image TEXT,
    wiki TEXT,
    link TEXT,
    hints TEXT,
    clue1 TEXT,
    clue2 TEXT,
    options TEXT,
    image_credits TEXT
);

CREATE INDEX logos_pid ON logos (pid);

CREATE TABLE logos_lang (
    lid INTEGER NOT NULL,
    lang TEXT NOT NULL,
    name TEXT,
    question TEXT,
    wiki TEXT,
    hints TEXT,
    clue1 TEXT,
    clue2 TEXT,
    options TEXT,
    PRIMARY KEY (lid, lang)
);

CREATE TABLE categories (
    cid INTEGER PRIMARY KEY,
    name TEXT NOT NULL
);

CREATE TABLE languages (
    code TEXT PRIMARY KEY,
    name TEXT NOT NULL
);

CREATE TABLE pack_types_stats (
    tid INTEGER PRIMARY KEY,
    total INTEGER NOT NULL DEFAULT 0,
    distribution TEXT
);
