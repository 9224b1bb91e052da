-- Tables of the relational data services tests (PostgreSQL). Names are lower case because the
-- data-service pragmas quote identifiers with '"'. Loaded again before each test class: it drops
-- and recreates everything.
DROP TABLE IF EXISTS customer_order;
DROP TABLE IF EXISTS customer;

CREATE TABLE customer (
    customer_id  INTEGER      NOT NULL PRIMARY KEY,
    first_name   VARCHAR(40)  NOT NULL,
    last_name    VARCHAR(40)  NOT NULL,
    city         VARCHAR(40),
    since        DATE         NOT NULL
);

CREATE TABLE customer_order (
    order_id     INTEGER       NOT NULL PRIMARY KEY,
    customer_id  INTEGER       NOT NULL REFERENCES customer (customer_id),
    order_date   DATE          NOT NULL,
    status       VARCHAR(10)   NOT NULL,
    total        NUMERIC(10,2) NOT NULL
);

INSERT INTO customer VALUES
    (1, 'Ada',    'Lovelace', 'London',  DATE '2001-03-15'),
    (2, 'Alan',   'Turing',   'London',  DATE '2002-06-23'),
    (3, 'Grace',  'Hopper',   'New York', DATE '2003-12-09'),
    (4, 'Edsger', 'Dijkstra', 'Austin',  DATE '2004-05-11'),
    (5, 'Barbara','Liskov',   NULL,      DATE '2005-11-07');

INSERT INTO customer_order VALUES
    (101, 1, DATE '2006-01-10', 'OPEN',    120.50),
    (102, 1, DATE '2006-02-14', 'SHIPPED',  75.00),
    (103, 2, DATE '2006-02-20', 'SHIPPED', 310.25),
    (104, 3, DATE '2006-03-01', 'OPEN',     42.00),
    (105, 3, DATE '2006-03-05', 'CLOSED',   18.75),
    (106, 3, DATE '2006-04-12', 'SHIPPED', 199.99),
    (107, 4, DATE '2006-05-30', 'OPEN',     64.10);
