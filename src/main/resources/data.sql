INSERT INTO treaty (code, type, title, content) VALUES
    ('terms', 'site', 'Terms of Service', 'Use Echo lawfully, keep your credentials safe and respect other users.'),
    ('privacy', 'site', 'Privacy Policy', 'Echo keeps your account, devices and posts only to run the service, and never shows your email or phone.');
