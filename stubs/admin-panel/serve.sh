#!/bin/sh
# Stand-in for the app's admin panel, which cannot be had here: serves the settings that its admin
# set (api/settings.json) and the intro image on this machine, at Config.ADMIN_PANEL_URL_MAIN.
cd "$(dirname "$0")" && exec python3 -m http.server 8080 --bind 127.0.0.1
