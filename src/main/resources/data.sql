INSERT INTO treaty (code, type, title, content) VALUES
    ('terms', 'site', 'Terms of Service', 'By using Echo you agree to use it lawfully, to keep your credentials safe and to respect other users. Content you post stays yours; you allow Echo to show it to the audience you choose.'),
    ('privacy', 'site', 'Privacy Policy', 'Echo keeps the account details you give, the devices you sign in from and the content you post, only to run the service. Your email and phone are never shown on your public profile.');
