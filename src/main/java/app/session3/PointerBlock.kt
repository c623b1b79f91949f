package app.session3
