-- Stand-in for the app's XMPP server: Debian's prosody, listening on 127.0.0.1 only, without TLS.
-- Virtual host "localhost" holds one account per app user (name = userid, password = API token; the
-- backend stand-in registers them with prosodyctl); live rooms are <showid>@conference.localhost.
-- Data, pid and log go under QUBO_PROSODY_DIR (start.sh sets it; default target/prosody).
local dir = ENV_QUBO_PROSODY_DIR or "target/prosody"
local port = tonumber(ENV_QUBO_XMPP_PORT or "15222")

run_as_root = true
data_path = dir .. "/data"
pidfile = dir .. "/prosody.pid"
certificates = dir .. "/data" -- no TLS; keeps prosody from looking for a certs folder here
log = { info = dir .. "/prosody.log" }

interfaces = { "127.0.0.1" }
c2s_ports = { port }
c2s_direct_tls_ports = {}
s2s_ports = {}
local_interfaces = { "127.0.0.1" }
c2s_interfaces = { "127.0.0.1" }

modules_enabled = { "roster", "saslauth", "disco", "ping", "posix", "register" }
modules_disabled = { "s2s", "offline", "c2s_direct_tls" }
allow_registration = false
c2s_require_encryption = false
s2s_require_encryption = false
allow_unencrypted_plain_auth = true
authentication = "internal_plain"
storage = "internal"
limits = { c2s = { rate = "10mb/s" } }

VirtualHost "localhost"
    ssl = nil

Component "conference.localhost" "muc"
    restrict_room_creation = false
    muc_room_default_public = true
    muc_room_default_persistent = false
    muc_room_locking = false
    muc_tombstones = false
