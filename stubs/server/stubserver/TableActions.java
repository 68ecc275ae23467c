// Part of the stub server (see StubServer): the actions of the shop's tables, table types and the
// tables' QR codes, and the QR code images (GET /qr/<merchant id>/<table id>.png).
package stubserver;

import com.ralledor.protocol.AbstractActionResponse;
import com.ralledor.protocol.CsAddTableQrCodeRequest;
import com.ralledor.protocol.CsAddTableQrCodeResponse;
import com.ralledor.protocol.CsAddTableRequest;
import com.ralledor.protocol.CsAddTableResponse;
import com.ralledor.protocol.CsAddTableTypeRequest;
import com.ralledor.protocol.CsAddTableTypeResponse;
import com.ralledor.protocol.CsBatchAddTableRequest;
import com.ralledor.protocol.CsBatchAddTableResponse;
import com.ralledor.protocol.CsDeleteTableRequest;
import com.ralledor.protocol.CsDeleteTableResponse;
import com.ralledor.protocol.CsDeleteTableTypeRequest;
import com.ralledor.protocol.CsDeleteTableTypeResponse;
import com.ralledor.protocol.CsGetTableListRequest;
import com.ralledor.protocol.CsGetTableListResponse;
import com.ralledor.protocol.CsGetTableTypeListResponse;
import com.ralledor.protocol.CsRequest;
import com.ralledor.protocol.CsUpdateTableRequest;
import com.ralledor.protocol.CsUpdateTableResponse;
import com.ralledor.protocol.CsUpdateTableTypeRequest;
import com.ralledor.protocol.CsUpdateTableTypeResponse;
import com.ralledor.protocol.csBean.CsTable;
import com.ralledor.protocol.csBean.CsTableType;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static stubserver.Actions.ok;
import static stubserver.Actions.parse;
import static stubserver.Actions.refuse;

class TableActions implements Actions.Area {
    /** A table's name: its letter and a number of three digits, e.g. A001. */
    private static final Pattern NAME = Pattern.compile("([A-Z])(\\d{3})");

    private final Store store;

    TableActions(Store store) {
        this.store = store;
    }

    @Override
    public AbstractActionResponse handle(Store.Shop shop, CsRequest.ActionType action, String body) {
        switch (action) {
            case GetTableTypeList:
                return typeList(shop);
            case AddTableType:
                return addType(shop, parse(body, CsAddTableTypeRequest.class).getCsTableType());
            case UpdateTableType:
                return updateType(shop, parse(body, CsUpdateTableTypeRequest.class).getCsTableType());
            case DeleteTableType:
                return deleteType(shop, parse(body, CsDeleteTableTypeRequest.class).getTableTypeId());
            case GetTableList:
                return tableList(shop, parse(body, CsGetTableListRequest.class).getTypeId());
            case AddTable:
                return addTable(shop, parse(body, CsAddTableRequest.class).getCsTable());
            case BatchAddTable:
                return addTables(shop, parse(body, CsBatchAddTableRequest.class));
            case UpdateTable:
                return updateTable(shop, parse(body, CsUpdateTableRequest.class).getCsTable());
            case DeleteTable:
                return deleteTable(shop, parse(body, CsDeleteTableRequest.class).getTableId());
            case AddTableQrCode:
                return addQrCodes(shop, parse(body, CsAddTableQrCodeRequest.class).getCsTableList());
            default:
                return null;
        }
    }

    private static CsTableType type(Store.Shop shop, Integer id) {
        for (CsTableType type : shop.tableTypes) {
            if (type.getId().equals(id)) {
                return type;
            }
        }
        return null;
    }

    private static CsTable table(Store.Shop shop, Integer id) {
        for (CsTable table : shop.tables) {
            if (table.getId().equals(id)) {
                return table;
            }
        }
        return null;
    }

    /** The table of that name other than the one with the id, or null. */
    private static CsTable namedTable(Store.Shop shop, String name, Integer exceptId) {
        for (CsTable table : shop.tables) {
            if (table.getName().equals(name) && !table.getId().equals(exceptId)) {
                return table;
            }
        }
        return null;
    }

    /** Why the type's name can't be taken, or null when it can. */
    private static String typeNameRefusal(Store.Shop shop, CsTableType changed) {
        if (changed == null || changed.getName() == null || changed.getName().trim().isEmpty()) {
            return "请输入分类名称";
        }
        for (CsTableType type : shop.tableTypes) {
            if (type.getName().equals(changed.getName()) && !type.getId().equals(changed.getId())) {
                return "分类名已存在";
            }
        }
        return null;
    }

    private CsGetTableTypeListResponse typeList(Store.Shop shop) {
        CsGetTableTypeListResponse response = new CsGetTableTypeListResponse();
        response.setTableTypeList(shop.tableTypes);
        response.setHasMore(false);
        return ok(response);
    }

    private CsAddTableTypeResponse addType(Store.Shop shop, CsTableType type) {
        CsAddTableTypeResponse response = new CsAddTableTypeResponse();
        String refusal = typeNameRefusal(shop, type);
        if (refusal != null) {
            return refuse(response, 1, refusal);
        }
        type.setId(store.nextId());
        shop.tableTypes.add(type);
        response.setCsTableType(type);
        return ok(response);
    }

    private CsUpdateTableTypeResponse updateType(Store.Shop shop, CsTableType changed) {
        CsUpdateTableTypeResponse response = new CsUpdateTableTypeResponse();
        CsTableType type = changed == null ? null : type(shop, changed.getId());
        if (type == null) {
            return refuse(response, 1, "桌台分类不存在");
        }
        String refusal = typeNameRefusal(shop, changed);
        if (refusal != null) {
            return refuse(response, 2, refusal);
        }
        type.setName(changed.getName());
        for (CsTable table : shop.tables) {
            if (table.getTypeId().equals(type.getId())) {
                table.setTypeName(type.getName());
            }
        }
        response.setCsTableType(type);
        return ok(response);
    }

    /** The type goes with all its tables. */
    private CsDeleteTableTypeResponse deleteType(Store.Shop shop, Integer typeId) {
        CsDeleteTableTypeResponse response = new CsDeleteTableTypeResponse();
        CsTableType type = type(shop, typeId);
        if (type == null) {
            return refuse(response, 1, "桌台分类不存在");
        }
        shop.tableTypes.remove(type);
        for (CsTable table : new ArrayList<>(shop.tables)) {
            if (table.getTypeId().equals(typeId)) {
                shop.tables.remove(table);
                shop.tableQrCodes.remove(table.getId());
            }
        }
        return ok(response);
    }

    /** The tables of the type (all of them without one), by name. */
    private CsGetTableListResponse tableList(Store.Shop shop, Integer typeId) {
        List<CsTable> tables = new ArrayList<>();
        for (CsTable table : shop.tables) {
            if (typeId == null || table.getTypeId().equals(typeId)) {
                tables.add(table);
            }
        }
        tables.sort(Comparator.comparing(CsTable::getName));
        CsGetTableListResponse response = new CsGetTableListResponse();
        response.setTableList(tables);
        response.setHasMore(false);
        return ok(response);
    }

    /** Why the table can't be kept as it is, or null when it can. */
    private static String tableRefusal(Store.Shop shop, CsTable table) {
        if (table == null || table.getName() == null || !NAME.matcher(table.getName()).matches()) {
            return "桌台编号须为一个字母加三位数字";
        }
        if (table.getSize() == null || table.getSize() <= 0) {
            return "就餐人数须大于0";
        }
        if (type(shop, table.getTypeId()) == null) {
            return "桌台类型不存在";
        }
        if (namedTable(shop, table.getName(), table.getId()) != null) {
            return "桌台号" + table.getName() + "已存在";
        }
        return null;
    }

    private CsAddTableResponse addTable(Store.Shop shop, CsTable table) {
        CsAddTableResponse response = new CsAddTableResponse();
        if (table != null) {
            table.setId(null);
        }
        String refusal = tableRefusal(shop, table);
        if (refusal != null) {
            return refuse(response, 1, refusal);
        }
        table.setId(store.nextId());
        table.setTypeName(type(shop, table.getTypeId()).getName());
        shop.tables.add(table);
        response.setCsTable(table);
        response.setResponseMessage("桌台已新建");
        return ok(response);
    }

    /** Count tables numbered on from the first one's name, all of them or none. */
    private CsBatchAddTableResponse addTables(Store.Shop shop, CsBatchAddTableRequest request) {
        CsBatchAddTableResponse response = new CsBatchAddTableResponse();
        CsTable first = request.getCsTable();
        int count = request.getCount() == null ? 0 : request.getCount();
        if (count <= 0) {
            return refuse(response, 1, "创建数量须大于0");
        }
        if (first != null) {
            first.setId(null);
        }
        String refusal = tableRefusal(shop, first);
        if (refusal != null) {
            return refuse(response, 2, refusal);
        }
        Matcher name = NAME.matcher(first.getName());
        name.matches();
        int number = Integer.parseInt(name.group(2));
        if (number + count - 1 > 999) {
            return refuse(response, 3, "桌台编号不能超过999");
        }
        List<CsTable> tables = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            CsTable table = new CsTable();
            table.setName(String.format("%s%03d", name.group(1), number + i));
            if (namedTable(shop, table.getName(), null) != null) {
                return refuse(response, 4, "桌台号" + table.getName() + "已存在");
            }
            table.setSize(first.getSize());
            table.setTypeId(first.getTypeId());
            table.setTypeName(type(shop, first.getTypeId()).getName());
            tables.add(table);
        }
        for (CsTable table : tables) {
            table.setId(store.nextId());
            shop.tables.add(table);
        }
        response.setResponseMessage("已新建" + count + "个桌台");
        return ok(response);
    }

    private CsUpdateTableResponse updateTable(Store.Shop shop, CsTable changed) {
        CsUpdateTableResponse response = new CsUpdateTableResponse();
        CsTable table = changed == null ? null : table(shop, changed.getId());
        if (table == null) {
            return refuse(response, 1, "桌台不存在");
        }
        String refusal = tableRefusal(shop, changed);
        if (refusal != null) {
            return refuse(response, 2, refusal);
        }
        table.setName(changed.getName());
        table.setSize(changed.getSize());
        table.setTypeId(changed.getTypeId());
        table.setTypeName(type(shop, changed.getTypeId()).getName());
        // The code's text names the table, so a changed table needs a new one.
        shop.tableQrCodes.remove(table.getId());
        response.setCsTable(table);
        response.setResponseMessage("桌台已更新");
        return ok(response);
    }

    private CsDeleteTableResponse deleteTable(Store.Shop shop, Integer tableId) {
        CsDeleteTableResponse response = new CsDeleteTableResponse();
        CsTable table = table(shop, tableId);
        if (table == null) {
            return refuse(response, 1, "桌台不存在");
        }
        shop.tables.remove(table);
        shop.tableQrCodes.remove(tableId);
        response.setResponseMessage("桌台已删除");
        return ok(response);
    }

    /** A QR code for each table, whose text is the shop's name and the table's; its image's URL each. */
    private CsAddTableQrCodeResponse addQrCodes(Store.Shop shop, List<CsTable> tables) {
        CsAddTableQrCodeResponse response = new CsAddTableQrCodeResponse();
        if (tables == null || tables.isEmpty()) {
            return refuse(response, 1, "请选择桌台");
        }
        List<String> urls = new ArrayList<>();
        for (CsTable asked : tables) {
            CsTable table = asked == null ? null : table(shop, asked.getId());
            if (table == null) {
                return refuse(response, 2, "桌台不存在");
            }
            urls.add("http://merchant-server.example:8080/qr/" + shop.merchant.getId() + "/" + table.getId() + ".png");
        }
        for (CsTable asked : tables) {
            CsTable table = table(shop, asked.getId());
            shop.tableQrCodes.put(table.getId(), shop.merchant.getName() + " " + table.getName());
        }
        response.setQrCodeUrls(urls);
        return ok(response);
    }

    /** Serves the QR code image of each table that AddTableQrCode made one for. */
    static void serveQrCodes(HttpServer http, Store store) {
        http.createContext("/qr/", exchange -> {
            String[] path = exchange.getRequestURI().getPath().substring("/qr/".length()).split("/");
            String text = null;
            if (path.length == 2 && path[0].matches("\\d+") && path[1].matches("\\d+\\.png")) {
                synchronized (store) {
                    Store.Shop shop = store.shopById(Integer.valueOf(path[0]));
                    if (shop != null) {
                        text = shop.tableQrCodes.get(Integer.valueOf(path[1].substring(0, path[1].length() - 4)));
                    }
                }
            }
            if (text == null) {
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
                return;
            }
            send(exchange, QrCode.png(text));
        });
    }

    private static void send(HttpExchange exchange, byte[] png) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", "image/png");
        exchange.sendResponseHeaders(200, png.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(png);
        }
    }
}
