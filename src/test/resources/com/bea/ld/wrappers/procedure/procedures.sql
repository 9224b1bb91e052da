-- Stored procedures of the procedure-adapter tests (PostgreSQL functions), over the tables of
-- ../rdb/customers.sql, which must be loaded first. JDBC calls them with the escape
-- "{? = call public.order_total(?)}" and "{call public.customer_order_stats(?, ?, ?)}".

-- Sum of the order totals of one customer (0 when it has none).
CREATE OR REPLACE FUNCTION order_total(p_customer_id INTEGER) RETURNS NUMERIC AS $$
    SELECT COALESCE(SUM(total), 0) FROM customer_order WHERE customer_id = p_customer_id;
$$ LANGUAGE sql STABLE;

-- Number of orders and their sum for one customer, as OUT parameters.
CREATE OR REPLACE FUNCTION customer_order_stats(IN p_customer_id INTEGER,
                                                OUT order_count INTEGER,
                                                OUT total_amount NUMERIC) AS $$
BEGIN
    SELECT COUNT(*), COALESCE(SUM(total), 0) INTO order_count, total_amount
      FROM customer_order WHERE customer_id = p_customer_id;
END;
$$ LANGUAGE plpgsql STABLE;
